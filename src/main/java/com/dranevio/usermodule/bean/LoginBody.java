/*
 * Login request fields; every string starts empty rather than null, and uid starts at zero.
 */
package com.dranevio.usermodule.bean;

public class LoginBody {
 public String   device="";
 public String   jsCode="";
 public String   orgCode="";
 public String   password="";
 public String  phoneNumber="";
 public String  type="";
 public String   username="";
 public String   version="";
 public long  uid;

}
