/*
 * Models a three-level list of provinces, cities and counties in the JSON shape shown in the field
 * comments. getPickerViewText makes each province's name its label in a picker wheel, while cities
 * and counties carry only public fields.
 */
package com.dranevio.usermodule.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Province entry; codes are kept as strings such as "110000", not as numbers.
 */
public class City implements IPickerViewData {


    /**
     * provinceCode : 110000
     * provinceName : 北京市
     * provinceType : 0
     * cities : [{"cityName":"北京市","cityCode":"110000","cityType":1,"isCapital":true,"counties":[{"countyName":"东城区","countyCode":"110101","isCity":false},{"countyName":"西城区","countyCode":"110102","isCity":false},{"countyName":"朝阳区","countyCode":"110105","isCity":false},{"countyName":"丰台区","countyCode":"110106","isCity":false},{"countyName":"石景山区","countyCode":"110107","isCity":false},{"countyName":"海淀区","countyCode":"110108","isCity":false},{"countyName":"门头沟区","countyCode":"110109","isCity":false},{"countyName":"房山区","countyCode":"110111","isCity":false},{"countyName":"通州区","countyCode":"110112","isCity":false},{"countyName":"顺义区","countyCode":"110113","isCity":false},{"countyName":"昌平区","countyCode":"110114","isCity":false},{"countyName":"大兴区","countyCode":"110115","isCity":false},{"countyName":"怀柔区","countyCode":"110116","isCity":false},{"countyName":"平谷区","countyCode":"110117","isCity":false},{"countyName":"密云区","countyCode":"110118","isCity":false},{"countyName":"延庆区","countyCode":"110119","isCity":false}]}]
     */

    public String provinceCode;
    public String provinceName;
    public int provinceType;
    /**
     * Cities in this province, each holding its own county list.
     */
    public List<CitiesBean> cities;

    @Override
    public String getPickerViewText() {
        return this.provinceName;
    }

    /**
     * Second level; it does not implement IPickerViewData, so a picker needs its own text for it.
     */
    public static class CitiesBean {
        /**
         * cityName : 北京市
         * cityCode : 110000
         * cityType : 1
         * isCapital : true
         * counties : [{"countyName":"东城区","countyCode":"110101","isCity":false},{"countyName":"西城区","countyCode":"110102","isCity":false},{"countyName":"朝阳区","countyCode":"110105","isCity":false},{"countyName":"丰台区","countyCode":"110106","isCity":false},{"countyName":"石景山区","countyCode":"110107","isCity":false},{"countyName":"海淀区","countyCode":"110108","isCity":false},{"countyName":"门头沟区","countyCode":"110109","isCity":false},{"countyName":"房山区","countyCode":"110111","isCity":false},{"countyName":"通州区","countyCode":"110112","isCity":false},{"countyName":"顺义区","countyCode":"110113","isCity":false},{"countyName":"昌平区","countyCode":"110114","isCity":false},{"countyName":"大兴区","countyCode":"110115","isCity":false},{"countyName":"怀柔区","countyCode":"110116","isCity":false},{"countyName":"平谷区","countyCode":"110117","isCity":false},{"countyName":"密云区","countyCode":"110118","isCity":false},{"countyName":"延庆区","countyCode":"110119","isCity":false}]
         */

        public String cityName;
        public String cityCode;
        /**
         * cityType is an int and isCapital a boolean, both taken as given from the data.
         */
        public int cityType;
        public boolean isCapital;
        /**
         * Third level, nested under the city rather than the province.
         */
        public List<CountiesBean> counties;

        /**
         * Leaf entry with a name, a six-digit code string such as "110101" and an isCity flag.
         */
        public static class CountiesBean {
            /**
             * countyName : 东城区
             * countyCode : 110101
             * isCity : false
             */

            public String countyName;
            public String countyCode;
            public boolean isCity;
        }
    }
}
