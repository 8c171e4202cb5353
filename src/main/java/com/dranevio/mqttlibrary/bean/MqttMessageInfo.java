package com.dranevio.mqttlibrary.bean;

import java.util.List;
import java.util.Map;

/**
 * One table change pushed by the back office:
 * {"sqlMethod": "INSERT"|"UPDATE"|"DELETE", "tableName": "xe_product", "id": "ids for DELETE",
 *  "list": [{"dataList": [{row}, ...]}]}.
 */
public class MqttMessageInfo {
    private String sqlMethod;
    private String tableName;
    private String id;
    private List<ListBean> list;

    public String getSqlMethod() {
        return sqlMethod;
    }

    public String getTableName() {
        return tableName;
    }

    public String getId() {
        return id;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** A block of rows; each row maps column names to values. */
    public static class ListBean {
        private List<Map<String, Object>> dataList;

        public List<Map<String, Object>> getDataList() {
            return dataList;
        }
    }
}
