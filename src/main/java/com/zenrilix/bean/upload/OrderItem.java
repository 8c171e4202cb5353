/*
 * Upload payload for order line rows: a table name plus OrderItemBean records. Each row carries an
 * orderCode and a productID beside prices and amounts kept as Strings. It extends Base so it can
 * go into UploadOrder.
 */
package com.zenrilix.bean.upload;

import java.util.ArrayList;
import java.util.List;

public class OrderItem extends Base {
    public String tableName;
    public List<OrderItemBean> dataList = new ArrayList<>();

    public static class OrderItemBean {
        public long id;
        public String orgID;
        public String orderCode;
        public String productID;
        public String uuid;
        public String costPrice;
        public String payPrice;
        public String discountPrice;
        public String amount;
        public String newPrice;
        public String oldPrice;
        public String status;
        public String createBy;
        public String updateBy;
        public String createTime;
        public String updateTime;
    }
}
