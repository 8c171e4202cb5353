/*
 * Page answer with code, message and category rows. Each row is read-only except its name. The id
 * is boxed and can be null, while orgID, status and the delete flag are primitives that read 0
 * when nothing sets them.
 */
package com.zenrilix.bean;

import java.util.List;

/**
 * One page of product categories.
 */
public class ProductCategoryList {

    /**
     * Result code of the page. It reads 0 when nothing sets it.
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
     * Returned without a copy and stays null until filled.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One product category row; the server spells the delete flag deletestatus.
     */
    public static class RowsBean {

        private String code;
        private String createBy;
        /**
         * Its getter is getDeletestatus, with a lowercase s, so code written against the other
         * beans' getDeleteStatus will not compile here.
         */
        private int deletestatus;
        /**
         * Boxed Long, so a row without an id gives null, and unboxing it into a long throws.
         */
        private Long id;
        private String name;
        private long orgID;
        private int status;
        private String updateBy;
        private String updateTime;

        public String getCode() {
            return code;
        }

        public String getCreateBy() {
            return createBy;
        }

        public int getDeletestatus() {
            return deletestatus;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter in the class, so a row's name can be changed on the object after it is
         * read.
         */
        public void setName(String name) {
            this.name = name;
        }

        public long getOrgID() {
            return orgID;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
