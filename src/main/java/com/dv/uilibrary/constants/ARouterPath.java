/*
 * Route paths; each full path starts with the userPath or otherPath group prefix.
 */
package com.dv.uilibrary.constants;

public interface ARouterPath {
    String mainPath = "/other/main";
    String userLoginPath = "/user/userLogin";
    String userServicePath = "/user/userService";
    String userPath="/user/";
    String otherPath="/other/";
}
