package com.zenrilix.event;

import com.zenrilix.bean.MemberInfo;

/**
 * Carries member info and an integer discount type as public fields.
 */
public class UpdateMemberEvent {

    public MemberInfo memberInfo;
    public int userDiscountType;

}
