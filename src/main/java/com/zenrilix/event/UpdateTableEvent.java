package com.zenrilix.event;

/**
 * Carries one table name as a public field.
 */
public class UpdateTableEvent {
    public String name;
}
