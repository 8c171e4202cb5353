/*
 * Upload payload for payment rows: a table name plus PayItemBean records, each with an orderCode,
 * amounts and timestamps held as Strings. It extends Base.
 */
package com.zenrilix.bean.upload;

import java.util.ArrayList;
import java.util.List;

public class OrderPay extends Base {
    public List<PayItemBean> dataList = new ArrayList<>();
    public String tableName;

    public static class PayItemBean {
        public String clientSn;
        public String createBy;
        public String createTime;
        public long id;
        public String orderCode;
        public String orgID;
        public String payID;
        public String payPrice;
        public String tradeNo;
        public String updateBy;
        public String updateTime;
        public String uuid;
        public String smallChange;
    }
}
