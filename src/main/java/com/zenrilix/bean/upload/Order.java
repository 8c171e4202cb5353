/*
 * Upload payload for order rows: a table name plus a list of OrderBean records, one per order.
 * Every amount, status and timestamp is held as a String, and only id is numeric. It extends Base
 * so it can sit in UploadOrder's nested lists.
 */
package com.zenrilix.bean.upload;

import java.util.ArrayList;
import java.util.List;

public class Order extends Base {
    public String tableName;

    /**
     * Starts empty, so rows can be added without a null check.
     */
    public List<OrderBean> dataList = new ArrayList<>();

    public static class OrderBean {
        public long id;
        public String orgID;
        public String shopID;
        public String userID;
        public String memberID;
        public String code;
        public String totalPrice;
        public String payPrice;
        public String discountPrice;
        public String erasingPrice;
        public String remark;
        public String orderDiscount;
        public String productDiscount;
        public String promotionDiscount;
        public String memberDiscount;
        public String status;
        public String createBy;
        public String updateBy;
        public String createTime;
        public String updateTime;
        public String uploadstatus;
    }
}
