/*
 * Maps the general-settings table to a greenDAO entity that holds only its autoincrement key, so
 * the table's rows carry no other values.
 */
package com.dranevio.databasemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 通用设置，表 xe_setup_general。
 */
@Entity(nameInDb = "xe_setup_general")
public class SetupGeneralTable {
    @Id(autoincrement = true)
    private Long id;

    public SetupGeneralTable(Long id) {
        this.id = id;
    }

    public SetupGeneralTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
