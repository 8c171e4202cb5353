/*
 * Declares payment type reads by ID or by organisation, either all or normal only, plus delete and
 * update calls keyed on showSort within an organisation.
 */
package com.dranevio.databasemodule.service;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.PaymentTypeTable;

import java.util.List;

public interface IPaymentTypeDBService extends IBaseDBService {
    PaymentTypeTable selectPaymentTypeInfoWithId(long paymentID);

    List<PaymentTypeTable> selectPaymentTypeInfoWithorgID(long orgID);

    void deletePaymentTypeInfoWithorgID(int showSort,long orgID);

    void updatePaymentTypeInfoWithorgID(int showSort, int status, long orgID);
    List<PaymentTypeTable> selectNormalPaymentTypeInfoWithorgID(long orgID);


}
