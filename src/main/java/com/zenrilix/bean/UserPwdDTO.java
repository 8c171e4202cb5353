/*
 * Carries old and new password strings as public fields.
 */
package com.zenrilix.bean;

public class UserPwdDTO {
    public String oldPassword;
    public String newPassword;
}
