package com.dranevio.databasemodule.bean;

/**
 * Reads just the "id" of any table entity from its JSON form, so a row can be deleted by id without
 * knowing the entity type.
 */
public class OnlyIdInfo {
    private Long id;

    public Long getId() {
        return id;
    }
}
