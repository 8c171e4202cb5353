/*
 * Member list response with status code, message, total and the returned MemberInfo rows.
 */
package com.zenrilix.bean;

import java.util.List;

public class MemberInfoResponse {

    public int code;
    public String msg;
    public int total;
    public List<MemberInfo> rows;
}
