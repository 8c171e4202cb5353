/*
 * Declares the model-view-presenter contract for recalling suspended orders. Model reads suspended
 * order headers for a shop, reads their items and looks up members by a code. Presenter adds
 * deleting an order with its items and assembling cart data from those items. View receives each
 * result.
 */
package com.zenrilix.module.cash_register.contract;

import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.MemberInfoResponse;
import com.zenrilix.bean.ShopCar;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;

import io.reactivex.Observable;

import java.util.List;

/**
 * Description:取单页契约类
 *
 */
public interface ITakeOrdersContract {

    /**
     * Item lookup needs both suspendId and shopId; member lookup takes one string and emits a
     * MemberInfoResponse.
     */
    interface Model extends IBaseModel{

        /**
         * 获取挂单记录
         * @param shopId
         * @return
         */
        Observable<List<OrderSuspendTable>> getOrderSuspends(long shopId);

        /**
         * 获取挂单记录详情
         * @param suspendId
         * @return
         */
        Observable<List<OrderSuspendItemTable>> getOrderSuspendItems(long suspendId,long shopId);

        /**
         * 查询会员
         * @param no
         * @return
         */
        Observable<MemberInfoResponse> getMembers(String no);
    }

    /**
     * Presenter methods omit the shop id that the Model calls require. getMembers takes a
     * serverShopId that Model.getMembers has no parameter for. deleteOrder receives a header
     * together with its item list.
     */
    interface Presenter extends IBasePresenter{

        /**
         * 获取挂单记录
         */
        void getOrderSuspends();

        /**
         * 获取挂单记录详情
         * @param suspendId
         */
        void getOrderSuspendItems(long suspendId);

        /**
         * 查询会员
         * @param no
         * @param serverShopId
         */
        void getMembers(String no,long serverShopId);

        /**
         * 删除挂单
         * @param ft
         * @param list
         */
        void deleteOrder(OrderSuspendTable ft, List<OrderSuspendItemTable> list);

        /**
         * 组装购物车数据
         *
         * @param list
         */
        void baleShopCarData(List<OrderSuspendItemTable> list);
    }

    /**
     * getMember receives a single MemberInfo, although Model.getMembers emits a
     * MemberInfoResponse.
     */
    interface View extends IBaseView{

        /**
         * 获取挂单记录
         * @param orderSuspendList
         */
        void getOrderSuspends(List<OrderSuspendTable> orderSuspendList);

        /**
         * 获取挂单记录详情
         * @param orderSuspendItemList
         */
        void getOrderSuspendItems(List<OrderSuspendItemTable> orderSuspendItemList);

        /**
         * 查询会员
         * @param member
         */
        void getMember(MemberInfo member);

        /**
         * Receives the ShopCar list that corresponds to the suspended-order items passed to
         * Presenter.baleShopCarData.
         */
        void baleShopCarData(List<ShopCar> list);
    }



}
