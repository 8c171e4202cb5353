/*
 * Records one login as a row of xe_login_history, holding only the user's id beside its own
 * autoincrement key.
 */
package com.dranevio.databasemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 用户登录记录，表 xe_login_history。
 */
@Entity(nameInDb = "xe_login_history")
public class LoginHistoryTable {
    @Id(autoincrement = true)
    private Long id;
    /**
     * A primitive long, so an unset user reads 0 rather than null.
     */
    private long userID;

    public LoginHistoryTable(Long id, long userID) {
        this.id = id;
        this.userID = userID;
    }

    public LoginHistoryTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserID() {
        return this.userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
}
