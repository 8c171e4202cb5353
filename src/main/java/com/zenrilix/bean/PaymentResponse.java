/*
 * Payment method list response with status code, message, total and one RowsBean per method.
 */
package com.zenrilix.bean;

import java.util.List;

public class PaymentResponse {

    public int code;
    public String msg;
    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {
        public int status;
        public int sort;
        public String name;
        /**
         * The id is a boxed Long, so unlike the int fields it can be null.
         */
        public Long id;
        public int isSystem;
        public String code;
    }
}
