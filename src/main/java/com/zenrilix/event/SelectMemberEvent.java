package com.zenrilix.event;

import com.zenrilix.bean.MemberInfo;

/**
 * Posted when the cashier picks a member for the current order.
 */
public class SelectMemberEvent {

    private final MemberInfo memberInfo;

    public SelectMemberEvent(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }
}
