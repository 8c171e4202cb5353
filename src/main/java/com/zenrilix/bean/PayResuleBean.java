package com.zenrilix.bean;

/**
 * Result of a scan payment: the channel that took it and its state.
 */
public class PayResuleBean {

    private String paymentChannel;
    private String status;

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public String getStatus() {
        return status;
    }
}
