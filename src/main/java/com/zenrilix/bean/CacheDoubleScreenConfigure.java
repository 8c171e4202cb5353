/*
 * Holds the second-screen settings: whether it is on, whether it shows the order, a switch
 * interval defaulting to 5, and the ImageAdvert2 entries. The list stays null until setList is
 * called.
 */
package com.zenrilix.bean;

import java.util.List;

public class CacheDoubleScreenConfigure {
    private boolean isOpen; // 是否支持副屏显示
    private boolean isShowOrder; // 副屏是否显示订单
    private float changeTime = 5; // 切换时间 默认 5
    private List<ImageAdvert2> list;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isShowOrder() {
        return isShowOrder;
    }

    public void setShowOrder(boolean showOrder) {
        isShowOrder = showOrder;
    }

    public float getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(float changeTime) {
        this.changeTime = changeTime;
    }

    public List<ImageAdvert2> getList() {
        return list;
    }

    public void setList(List<ImageAdvert2> list) {
        this.list = list;
    }
}
