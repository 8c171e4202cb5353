/*
 * Member summary plus two lists read together: the money records and the payment types offered for
 * filtering them. The member's own balance is a double, but each record's amounts are text. Both
 * list fields stay null until filled, and their getters return them as they are, with no empty
 * list put in their place.
 */
package com.zenrilix.bean;

import java.util.List;

/**
 * A member with his recharge/consumption records and the payment types to filter them by.
 */
public class MemberDealList {

    /**
     * A double here, while ListBean.balance is a String, so comparing the two needs a conversion.
     */
    private double balance;
    private String code;
    private String gender;
    /**
     * Returned without copying, so changes made to the list through getList also appear in this
     * object.
     */
    private List<ListBean> list;
    private String name;
    private List<PayListBean> payList;
    private String phone;
    private int points;

    public double getBalance() {
        return balance;
    }

    public String getCode() {
        return code;
    }

    public String getGender() {
        return gender;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public List<PayListBean> getPayList() {
        return payList;
    }

    public String getPhone() {
        return phone;
    }

    public int getPoints() {
        return points;
    }

    /**
     * One record; type "1" recharge, "2" consumption, "4" return.
     */
    public static class ListBean {

        /**
         * Every amount in a record is text, so sums need parsing first, for example new
         * BigDecimal(changePrice).
         */
        private String balance;
        private String changePrice;
        private String createTime;
        private String giftPrice;
        private String orderCode;
        private String payName;
        /**
         * Compare as text, for example "2".equals(getType()), because the codes are not numbers in
         * this class.
         */
        private String type;

        public String getBalance() {
            return balance;
        }

        public String getChangePrice() {
            return changePrice;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGiftPrice() {
            return giftPrice;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getPayName() {
            return payName;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Payment type offered as a filter.
     */
    public static class PayListBean {

        /**
         * Boxed Long, so an entry with no id yields null, and unboxing it into a long throws.
         */
        private Long id;
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
