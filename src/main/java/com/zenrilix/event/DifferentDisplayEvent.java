/*
 * Event for a second display, built in one of two forms: with an advert list and a cart list, or
 * with only a reset flag. The reset constructor leaves both lists null, so receivers should check
 * isReset2Default before reading them. Setters can replace either part after construction.
 */
package com.zenrilix.event;

import com.zenrilix.bean.ImageAdvert2;
import com.zenrilix.bean.ShopCar;

import java.util.List;

public class DifferentDisplayEvent {

    private List<ImageAdvert2> advert2List;

    private boolean isReset2Default = false;
    private List<ShopCar> shopCarList;

    public DifferentDisplayEvent(List<ImageAdvert2> advert2List, List<ShopCar> shopCarList) {
        this.advert2List = advert2List;
        this.shopCarList = shopCarList;
    }

    /**
     * Both lists stay null here, while the other constructor leaves the flag at false.
     */
    public DifferentDisplayEvent(boolean isReset2Default) {
        this.isReset2Default = isReset2Default;
    }

    public List<ImageAdvert2> getAdvert2List() {
        return advert2List;
    }

    public void setAdvert2List(List<ImageAdvert2> advert2List) {
        this.advert2List = advert2List;
    }

    public List<ShopCar> getShopCarList() {
        return shopCarList;
    }

    public void setShopCarList(List<ShopCar> shopCarList) {
        this.shopCarList = shopCarList;
    }

    public boolean isReset2Default() {
        return isReset2Default;
    }

    public void setReset2Default(boolean reset2Default) {
        isReset2Default = reset2Default;
    }
}
