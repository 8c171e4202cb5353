package com.zenrilix.bean;

import java.util.List;

/**
 * All amounts are strings and no arithmetic happens in this class. Both lists stay null unless
 * set.
 */
public class OrderItem {

    public String saleOrderCode;    // 流水号
    public String createTime;       // 销售时间
    public String nickName;         // 销售员
    public String totalPrice;       // 订单原价
    public String promotionDiscount;// 促销优惠
    public String productDiscount;  // 商品优惠
    public String memberDiscount;   // 会员优惠
    public String orderDiscount;    // 整单优惠
    public String erasingPrice;     // 抹零金额
    public String payPrice;         // 应收合计
    public String memberCode;       // 会员卡号
    public String memberName;       // 会员名称
    public String memberPhone;      // 会员手机号
    public String orderCode;        // 订单编码
    public String returnPrice;      // 退款金额

    public List<OrderItem.ProductListBean> productList;
    public List<OrderItem.PayListBean> payList;

    public static class ProductListBean {
        public String productCode;  // 商品编码
        public String productName;  // 商品名称
        public String unitName;     // 商品单位
        public String oldPrice;     // 原价
        public String newPrice;     // 售价
        public String amount;       // 数量
        public String subtotal;     // 小计
    }

    public static class PayListBean {
        public String createTime;   // 支付时间
        public String payName;      // 支付名称
        public String payPrice;     // 支付金额
        /**
         * Change given back, kept as a string like the other amounts.
         */
        public String smallChange;  // 找零
    }
}
