/*
 * Pairs a calculated bill result with member info. Both are set in the constructor and can be
 * replaced through setters. CalculateResultInfo here is the type that
 * CalculateHelper.calculateTotalMoney returns.
 */
package com.zenrilix.event;

import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.MemberInfo;

public class ShowBillEvent {
    private CalculateResultInfo resultInfo;
    private MemberInfo memberInfo;

    public ShowBillEvent(CalculateResultInfo resultInfo, MemberInfo memberInfo) {
        this.resultInfo = resultInfo;
        this.memberInfo = memberInfo;
    }

    public CalculateResultInfo getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(CalculateResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }
}
