/*
 * Order detail whose totals, discounts and prices are all held as text, so any arithmetic means
 * parsing each value first, for example new BigDecimal(getPayPrice()). The order has five separate
 * discount fields next to totalPrice and payPrice, and this class does no checking of how they
 * relate. The payment and product lists stay null until filled.
 */
package com.zenrilix.bean;

import java.util.List;

/**
 * Detail of a member's order: totals, discounts, products and payments, all as text.
 */
public class MemberOrderDeal {

    /**
     * Every field is read-only through its getter, and the class has no setters.
     */
    private String code;
    /**
     * Text like the other discount fields. An empty or null value fails new BigDecimal, so callers
     * handle that case before parsing.
     */
    private String erasingPrice;
    private String memberDiscount;
    private String name;
    private String orderDiscount;
    /**
     * MemberDealList also has a PayListBean, with different fields, so imports and references need
     * the outer class name, such as MemberOrderDeal.PayListBean.
     */
    private List<PayListBean> payList;
    private String payPrice;
    private String phone;
    private String productDiscount;
    /**
     * Returned as the same list object, so edits made through getProductList change this order
     * detail.
     */
    private List<ProductListBean> productList;
    private String promotionDiscount;
    private String totalPrice;

    public String getCode() {
        return code;
    }

    public String getErasingPrice() {
        return erasingPrice;
    }

    public String getMemberDiscount() {
        return memberDiscount;
    }

    public String getName() {
        return name;
    }

    public String getOrderDiscount() {
        return orderDiscount;
    }

    public List<PayListBean> getPayList() {
        return payList;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public String getPromotionDiscount() {
        return promotionDiscount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * One payment of the order.
     */
    public static class PayListBean {

        private String createTime;
        private String payName;
        private String payPrice;
        /**
         * Text, like payPrice. A payment reports its own change amount, kept apart from the order
         * totals.
         */
        private String smallChange;

        public String getCreateTime() {
            return createTime;
        }

        public String getPayName() {
            return payName;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getSmallChange() {
            return smallChange;
        }
    }

    /**
     * One product line of the order.
     */
    public static class ProductListBean {

        /**
         * Quantity as text, next to text prices. This class does not check that subtotal equals
         * amount times newPrice.
         */
        private String amount;
        private String newPrice;
        /**
         * Both oldPrice and newPrice are kept, so a line can show the price before and after any
         * change.
         */
        private String oldPrice;
        private String productCode;
        private String productName;
        private String subtotal;
        private String unitName;

        public String getAmount() {
            return amount;
        }

        public String getNewPrice() {
            return newPrice;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}
