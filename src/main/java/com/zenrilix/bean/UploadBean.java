/*
 * Empty class with no fields or methods.
 */
package com.zenrilix.bean;

public class UploadBean {

}
