/*
 * Carries a single mobile number as a public field.
 */
package com.zenrilix.bean;

public class UserPhoneDTO {
    public String mobile;
}
