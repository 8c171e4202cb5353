/*
 * Page answer that carries the result code and message next to the rows themselves.
 */
package com.zenrilix.bean;

import java.util.List;

/**
 * One page of members.
 */
public class MemberInfoList {

    /**
     * Primitive int, so it reads 0 when nothing sets it.
     */
    private int code;
    private String msg;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Stays null until filled, so callers check it before iterating. No empty list default exists.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One member row of the list.
     */
    public static class RowsBean {

        /**
         * Balance is a double and id is text, unlike CreateMember, which uses an int id.
         */
        private double balance;
        private String code;
        private String createTime;
        private String id;
        private String name;
        private String phone;
        private int points;

        public double getBalance() {
            return balance;
        }

        public String getCode() {
            return code;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getPoints() {
            return points;
        }
    }
}
