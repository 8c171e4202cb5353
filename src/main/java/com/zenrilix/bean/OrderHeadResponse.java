/*
 * Order header list response with status code, message, total and rows carrying order code, order
 * id and status as strings.
 */
package com.zenrilix.bean;

import java.util.List;

public class OrderHeadResponse {

    public int code;
    public String msg;
    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {
        public String orderCode;
        public String orderID;
        public String status;
    }
}
