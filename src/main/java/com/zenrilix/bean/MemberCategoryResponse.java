/*
 * Pairs a member category's display name with its id string.
 */
package com.zenrilix.bean;

public class MemberCategoryResponse {

    public String categoryName;
    public String memberCategoryID;
}
