/*
 * Groups four option lists for products: brands, categories, units and pricing methods. Each list
 * uses its own nested bean type.
 */
package com.zenrilix.bean;

import java.util.List;

public class Method {

    public List<BrandSelectBean> brandSelect;
    public List<CategorySelectBean> categorySelect;
    public List<UnitSelectBean> unitSelect;
    public List<PricingMethodSelectBean> pricingMethodSelect;

    /**
     * Brand option with an int id plus status and isSystem flags as ints.
     */
    public static class BrandSelectBean {
        /**
         * name : 华为
         * id : 1
         * status : 0
         * isSystem : 0
         */

        public String name;
        public int id;
        public int status;
        public int isSystem;
    }

    /**
     * Category option; unlike brands and units it has no isSystem field.
     */
    public static class CategorySelectBean {
        /**
         * name : 會員類型_等级
         * id : 101
         * status : 0
         */

        public String name;
        public int id;
        public int status;
    }

    /**
     * Unit option, shaped like a brand option with name, id, status and isSystem.
     */
    public static class UnitSelectBean {
        /**
         * name : 瓶
         * id : 1
         * status : 0
         * isSystem : 0
         */

        public String name;
        public int id;
        public int status;
        public int isSystem;
    }

    /**
     * Dictionary-style option: both label and value are strings, and isDefault holds a text marker
     * such as "Y" rather than a boolean.
     */
    public static class PricingMethodSelectBean {
        /**
         * dictLabel : 按个数计价
         * dictValue  : 1
         * isDefault : Y
         */

        public String dictLabel;
        public String dictValue;
        public String isDefault;
    }
}
