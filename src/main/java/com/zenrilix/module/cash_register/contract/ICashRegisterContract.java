package com.zenrilix.module.cash_register.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.google.gson.JsonArray;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.EditProduct;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.ShopCar;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.usermodule.bean.Product;

import io.reactivex.Observable;

import java.util.List;

/**
 * Description:收银页契约类
 *
 */
public interface ICashRegisterContract {

    /**
     * getScanGoods returns a plain List rather than an Observable, so its caller waits for the
     * result on the calling thread. Every other method here returns an Observable that does
     * nothing until it is subscribed. getProducts takes a page number, and the event, category and
     * suspend-count queries are each scoped by shop id.
     */
    interface Model extends IBaseModel{
        /**
         * 获取商品列表
         * @param code
         * @return
         */
        List<ProductTable> getScanGoods(String code);

        /**
         * 获取商品规格信息
         * @param productId
         */
        Observable<ProductUnitTable> getProductUnitName(long productId);

        /**
         * 获取支付方式
         * @return
         */
        Observable<List<PaymentTypeTable>> getPaymentTypes();

        /**
         * 获取商品信息
         * @param page
         * @param categoryId
         * @param shopId
         * @param keyword
         * @return
         */
        Observable<List<ProductTable>> getProducts(int page, long categoryId, long shopId, String keyword);

        /**
         * 获得店铺营销活动
         * @param shopId
         * @return
         */
        Observable<List<MarketingCampaignTable>> getMarKetingEvent(long shopId);

        /**
         * 搜索云端商品
         * @param keyword
         * @return
         */
        Observable<BaseResponseInfo<List<Product>>> getCloudLibData(String keyword);

        /**
         * 获取商品分类标签列表
         * @param shopId
         * @return
         */
        Observable<List<ProductCategoryTable>> getProductCategoryLabel(long shopId);

        /**
         * 获取挂单数
         * @param shopId
         * @param userId
         * @return
         */
        Observable<Integer> getSuspendCount(long shopId, long userId);

        /**
         * 获得待结算表
         * @return
         */
        Observable<OrderTable> getPreSaleOrder();

        /**
         * 获取商品信息
         * @param productId
         * @param quantity
         * @param weight
         * @return
         */
        Observable<BaseResponseInfo<EditProduct>> editProduct(long productId, double quantity, double weight);

        /**
         * 获取扫码商品信息
         * @param barcode
         * @return
         */
        Observable<List<ProductTable>> getScanProducts(String barcode);

        /**
         * 获取会员详细信息
         * @param memberCode
         * @return
         */
        Observable<BaseResponseInfo<MemberCenter>> getMemberData(String memberCode);

        /**
         * 获取会员信息接口
         * @param memberCode
         * @return
         */
        Observable<BaseResponseInfo<MemberCenter>> getMemberCenterData(String memberCode);

        /**
         * 获取餐桌信息
         * @param tableno
         * @return
         */
        Observable<BaseResponseInfo<JsonArray>> getTableData(String tableno);
        /**
         * 生成销售单入待结算表中
         * @param memberId
         * @param memberCardId
         * @param memberCardBalance
         * @param discountMoney
         * @param payMoney
         * @param remark
         * @param shopCars
         * @param orderNo
         */
        Observable<Boolean> saveSaleOrderInfoInDB(Long memberId, long memberCardId, int memberPriceType,
                                                  CalculateResultInfo calculateResultInfo, double memberCardBalance, double discountMoney, double payMoney, String remark, List<ShopCar> shopCars, String orderNo);
    }

    /**
     * The presenter is also an OnClickListener, so it can be set directly on views and must
     * implement onClick. openWeightDevice returns a boolean, whereas openPrintDevice in
     * IBillContract returns void. getProducts takes isRefresh instead of the page number the model
     * needs, so the caller does not supply the page. saveSuspendOrderInfoInDB has no model method
     * declared here.
     */
    interface Presenter extends IBasePresenter, android.view.View.OnClickListener {
        /**
         * 连接称重设备
         * @param onDeviceListener
         */
        boolean openWeightDevice(OnDeviceListener onDeviceListener);

        /**
         * 关闭称重设备
         */
        void closeWeightDevice();

        /**
         * 获取收银台商品类别
         */
        void getProductCategoryLabel();
        /**
         * 获取收银台商品列表
         * @param isRefresh
         * @param categoryId
         * @param keyword
         */
        void getProducts(boolean isRefresh, long categoryId, String keyword);
        /**
         * 获取挂单数
         */
        void getSuspendCount();
        /**
         * 获取待结算
         */
        void getPreSaleOrder();
        /**
         * 获取商品编辑信息
         * @param productId 商品ID
         * @param productQuantity 商品数量
         * @param productWeight 商品重量
         */
        void editProduct(long productId, double productQuantity, double productWeight);
        /**
         * 获取营销活动
         */
        void getMarKetingEvent();
        /**
         * 获取支付方式
         */
        void getPaymentTypes();
        /**
         * 获取商品信息
         * @param keyword
         */
        void getScanProducts(String keyword);
        /**
         * 查询会员信息
         *
         * @param memberCode
         */
        void getMemberData(String memberCode);

        /**
         * 获取商品规格信息
         * @param product
         */
        void getProductUnitName(ProductTable product);

        /**
         * 获取餐桌信息
         * @param tableno
         */
        void getTableData(String tableno);

        /**
         * 保存挂单信息到待结算表中
         * @param shopCars
         * @param memberInfo
         * @param takeno
         */
        void saveSuspendOrderInfoInDB(List<ShopCar> shopCars, MemberInfo memberInfo, String takeno);
        /**
         * 生成销售单入待结算表中
         * @param memberId
         * @param memberCardId
         * @param memberPriceType
         * @param calculateResultInfo
         * @param memberCardBalance
         * @param discountMoney
         * @param payMoney
         * @param remark
         * @param shopCars
         * @param orderNo
         */
        void saveSaleOrderInfoInDB(Long memberId, long memberCardId, int memberPriceType,
                                   CalculateResultInfo calculateResultInfo, double memberCardBalance, double discountMoney, double payMoney, String remark, List<ShopCar> shopCars, String orderNo);

    }

    /**
     * These are the callbacks for the register screen. Product loads are split into a first page
     * (getProductLists), appended pages (getLoadMoreProductLists) and an error, so the screen can
     * either replace its list or extend it.
     */
    interface View extends IBaseView{
        /**
         * 获取支付方法
         * @param paymentTypeList
         */
        void getPaymentTypes(List<PaymentTypeTable> paymentTypeList);

        /**
         * 获取营销活动数据
         * @param marketingEventList
         */
        void getMarKetingEvent(List<MarketingCampaignTable> marketingEventList);

        /**
         * 成功获取产品信息
         * @param productTable
         * @param productUnitName
         */
        void addShopCar(ProductTable productTable, String productUnitName);

        /**
         * 获取商品信息
         * @param list
         */
        void getScanProducts(List<ProductTable> list);

        /**
         * 获取指定页数指定条目数据
         * @param list
         */
        void getProductLists(List<ProductTable> list);

        /**
         * 获取指定页数指定条目数据
         * @param list
         */
        void getLoadMoreProductLists(List<ProductTable> list);

        /**
         * 获取指定页数指定条目数据失败
         * @param errmsg
         */
        void getProductListsError(String errmsg);

        /**
         * 计算金额
         */
        void calcMoney();

        /**
         * 初始化商品分类标签信息
         * @param list
         */
        void initProductCategoryLabel(List<ProductCategoryTable> list);
        /**
         * 获取挂单数
         * @param count
         */
        void getSuspendCount(int count);
        /**
         * 获取待结算表中的数据
         * @param count
         * @param totalMoney
         */
        void getPreSaleOrder(int count, double totalMoney);
        /**
         * 成功修改商品信息
         * @param productQuantity
         * @param productWeight
         */
        void editProductSuccess(double productQuantity, double productWeight);
        /**
         * 修改商品信息失败
         * @param errmsg
         */
        void editProductError(String errmsg);
        /**
         * 支付成功
         */
        void paySuccess();
        /**
         * 支付失败
         * @param errMsg
         */
        void payFail(String errMsg);
        /**
         * This takes a MemberInfo, while the model's getMemberCenterData yields a MemberCenter.
         */
        void getMemberCenterData(MemberInfo memberInfo);

        /**
         * This receives the MemberCenter bean that the model's getMemberData returns.
         */
        void getMemberData(MemberCenter memberCenter);

        /**
         * This is the only callback for saveSuspendOrderInfoInDB. No failure callback is declared
         * for a suspended-order save.
         */
        void saveSuspendOrderInfoInDBSuccess();

    }

}
