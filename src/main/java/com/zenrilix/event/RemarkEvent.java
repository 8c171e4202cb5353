package com.zenrilix.event;

/**
 * Carries one remark string as a public field.
 */
public class RemarkEvent {
    public String remark;
}
