/*
 * Backs the take-orders screen, which turns suspended orders stored in the local database into
 * shopping-cart lines. On start it loads the organisation's suspended orders. If any exist, it
 * immediately loads the items of the first one. The view receives these items, and baleShopCarData
 * converts them into ShopCar entries. The presenter can also look up a member by exact name and
 * delete a suspended order together with its items. It keeps no state of its own; results and
 * errors flow back to the view through the model's observables.
 */
package com.zenrilix.module.cash_register.presenter;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.MemberInfoResponse;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.module.cash_register.contract.ITakeOrdersContract;
import com.zenrilix.module.cash_register.model.TakeOrdersModel;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;
import com.dranevio.databasemodule.bean.ProductTable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TakeOrdersPresenter
 */
public class TakeOrdersPresenter extends BasePresenter<ITakeOrdersContract.View, ITakeOrdersContract.Model> implements ITakeOrdersContract.Presenter {

    public TakeOrdersPresenter(ITakeOrdersContract.View view) {
        super(view);
    }

    @Override
    public ITakeOrdersContract.Model createContentModel() {
        return new TakeOrdersModel();
    }

    @Override
    public void getMembers(String name, long operationID) {
        showLoadingDialogWithDefaultMessage();
        // The name is sent as a search term, and the results are then narrowed to exact matches
        // below.
        mContentModel.getMembers(name).subscribe(new Observer<MemberInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MemberInfoResponse memberInfoResponse) {
                if(memberInfoResponse.code==200){
                    if(memberInfoResponse.rows.size()>0){
                        for (int i = 0; i < memberInfoResponse.rows.size(); i++) {
                            // Only rows whose name equals the query exactly reach the view, once
                            // per match. With no match nothing is shown, and the loading dialog
                            // simply closes on completion.
                            if(name.equals(memberInfoResponse.rows.get(i).name)){
                                mContentView.getMember(memberInfoResponse.rows.get(i));
                            }
                        }

                    }
                }else {
                    mContentView.showMessage(memberInfoResponse.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                mContentView.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }


    @Override
    public void getOrderSuspendItems(long id) {
        // Items are fetched by both the suspended order id and the current organisation id.
        mContentModel.getOrderSuspendItems(id,UserManager.getInstance().getUserInfo().getOrgID()).subscribe(new Observer<List<OrderSuspendItemTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<OrderSuspendItemTable> orderSuspendItemTables) {
                mContentView.getOrderSuspendItems(orderSuspendItemTables);
            }

            @Override
            public void onError(Throwable e) {
                // No loading dialog is used here, so an error only shows a message with the
                // exception text.
                mContentView.showMessage("取单失败:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getOrderSuspends() {
        mContentModel.getOrderSuspends(UserManager.getInstance().getUserInfo().getOrgID()).subscribe(new Observer<List<OrderSuspendTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<OrderSuspendTable> orderSuspendTables) {
                mContentView.getOrderSuspends(orderSuspendTables);
                // With an empty list the view still receives that empty list, but no items are
                // requested.
                if (!orderSuspendTables.isEmpty()) {
                    // The first suspended order is auto-selected, so its items arrive without any
                    // user action.
                    long id = orderSuspendTables.get(0).getId();
                    getOrderSuspendItems(id);
                }
            }

            @Override
            public void onError(Throwable e) {
                mContentView.showMessage("取单失败:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void deleteOrder(OrderSuspendTable data, List<OrderSuspendItemTable> item) {
        // Deletion runs on a new plain thread, deleting the order record first and then its items.
        // Nothing is reported back, so the view must update its own list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IBaseDBService iBaseDBService = ARouterServiceHelper.provide(IBaseDBService.class);
                iBaseDBService.deleteData2Table(data);
                iBaseDBService.deleteData2Table(item);
            }
        }).start();
    }

    @Override
    public void baleShopCarData(List<OrderSuspendItemTable> itemData) {
        List<ShopCar> shopCarList = new ArrayList<>();
        // Builds one ShopCar per item, in the same order; an empty list yields an empty cart.
        for (int i = 0; i < itemData.size(); i++) {
            OrderSuspendItemTable orderSuspendItemTable = itemData.get(i);
            ProductTable productTable = orderSuspendItemTable.getProductTable();
            ShopCar shopCar = new ShopCar();
            //商品id
            shopCar.productID = orderSuspendItemTable.getProductID();
            //商品编码
            shopCar.code = orderSuspendItemTable.getProductTable().getCode();
            //商品名称
            shopCar.name = productTable.getName();
            //原价
            shopCar.originalPrice = orderSuspendItemTable.getOldPrice();
            //现价
            shopCar.currentPrice = orderSuspendItemTable.getNewPrice();
            //计价方式 0按数量 其他按重量
            shopCar.type = productTable.getPricingMethod();
            // Pricing type 0 stores the amount as an int count through a cast. Any other type
            // keeps it as weight. In each case the other field stays at its default.
            if (shopCar.type == 0) {
                shopCar.count = (int) orderSuspendItemTable.getAmount();
            } else {
                shopCar.weight = orderSuspendItemTable.getAmount();
            }

            // The product's discount and give flags count as true only when they equal exactly 1.
            boolean isDiscount = productTable.getDiscount() == 1;
            shopCar.isDiscount = isDiscount;

            //折扣金额
            shopCar.discountMoney = orderSuspendItemTable.getDiscountPrice();
            //总价
            shopCar.totalPrice = orderSuspendItemTable.getPayPrice();

            //无状态时为0，否则为状态值加1
            shopCar.tag = orderSuspendItemTable.getStatus() == null ? 0 : orderSuspendItemTable.getStatus() + 1;

            // The unit name is read through the product's unit table, so each item needs a product
            // with a unit attached.
            shopCar.unitName = orderSuspendItemTable.getProductTable().getUnitTable().getName();
            //判断是否是赠送商品
            shopCar.isGiveAway = productTable.getGive() == 1;
            shopCarList.add(shopCar);
        }
        // The whole list goes to the view in one call after the loop.
        mContentView.baleShopCarData(shopCarList);

    }

    @Override
    public void initData() {
        // Loading suspended orders first also triggers loading the first order's items.
        getOrderSuspends();
    }
}
