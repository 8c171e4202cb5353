/*
 * Data layer behind the cash-register screen: it wraps remote API calls and local database queries
 * as RxJava Observables that run on the io scheduler and, except for getTableData and the
 * synchronous getScanGoods, deliver on the Android main thread. Checkout goes through
 * saveSaleOrderInfoInDB, which inside one orderDBService.callInTx call writes the order header,
 * then the item rows, then the payment row. The item step spends the header's total discount line
 * by line and hands any remainder to the two reduce helpers, which adjust the same item rows
 * before they are inserted. The four database services are resolved once in the constructor and
 * shared by every call.
 */
package com.zenrilix.module.cash_register.model;

import android.text.TextUtils;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.google.gson.JsonArray;
import com.zenrilix.Api;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.EditProduct;
import com.zenrilix.bean.EditProductDTO;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.module.cash_register.contract.ICashRegisterContract;
import com.zenrilix.utils.CodeUtil;
import com.zenrilix.utils.MoneyUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.databasemodule.service.IPaymentTypeDBService;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.databasemodule.service.MarketingEventService;
import com.dranevio.usermodule.bean.Product;
import com.dranevio.usermodule.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CashRegisterModel implements ICashRegisterContract.Model {

    private IProductDBService productDBService;
    private IOrderDBService orderDBService;
    private IPaymentTypeDBService paymentTypeDBService;

    private final MarketingEventService marketingEventService;

    /**
     * Looks up each database service through ARouterServiceHelper once, when the model is built;
     * every later query reuses these instances instead of resolving them per call.
     */
    public CashRegisterModel() {
        productDBService = ARouterServiceHelper.provide(IProductDBService.class);
        orderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
        paymentTypeDBService = ARouterServiceHelper.provide(IPaymentTypeDBService.class);
        marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);
    }

    /**
     * Sends the logged-in user's token with the phone number to the member-center endpoint; the
     * request runs on the io scheduler and its result arrives on the main thread.
     */
    @Override
    public Observable<BaseResponseInfo<MemberCenter>> getMemberCenterData(String phone) {
        return NetWorkManager.getInstance().getApiService(Api.class).getMemberCenterData(UserManager.getInstance().getToken(), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other remote calls, no observeOn is applied, so the response is delivered on an
     * io thread and a subscriber that touches views must switch threads itself; no token is sent,
     * only the code.
     */
    @Override
    public Observable<BaseResponseInfo<JsonArray>> getTableData(String code) {
        Observable<BaseResponseInfo<JsonArray>> tableDataObservable = NetWorkManager.getInstance().getApiService(Api.class).
                getTableData(code).
                subscribeOn(Schedulers.io());
        return tableDataObservable;
    }

    /**
     * Packs the id and both prices into an EditProductDTO body and posts it with the user's token;
     * nothing in the local product table is changed by this method.
     */
    @Override
    public Observable<BaseResponseInfo<EditProduct>> editProduct(long id, double price, double purchasePrice) {
        EditProductDTO editProductDTO = new EditProductDTO();
        editProductDTO.id = id;
        editProductDTO.price = price;
        editProductDTO.purchasePrice = purchasePrice;
        return NetWorkManager.getInstance().getApiService(Api.class).editProduct(UserManager.getInstance().getToken(), editProductDTO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The category query runs on an io thread only when subscribed, and its list is emitted as a
     * single item followed by completion.
     */
    @Override
    public Observable<List<ProductCategoryTable>> getProductCategoryLabel(final long orgID) {
        return Observable.create(new ObservableOnSubscribe<List<ProductCategoryTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductCategoryTable>> e) throws Exception {
                e.onNext(productDBService.selectProductCategoryNormalWithOrgID(orgID));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pages hold 30 rows and are zero-based, so page 2 reads offset 60, rows 60 to 89. A null or
     * empty key lists the given category; any other key switches to a name search across the
     * organisation, and categoryID is then not used.
     */
    @Override
    public Observable<List<ProductTable>> getProducts(final int page, final long categoryID, final long orgID, final String key) {
        return Observable.create(new ObservableOnSubscribe<List<ProductTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductTable>> e) throws Exception {
                List<ProductTable> datas;
                if (TextUtils.isEmpty(key)) {
                    datas = productDBService.selectProductInfoWithCategoriesId(categoryID, orgID, page * 30, 30);
                } else {
                    datas = productDBService.searchProductInfoWithNameWithNormal(key, orgID, page * 30, 30);
                }
                e.onNext(datas);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Matches the key by product code within the logged-in user's organisation, not a passed-in
     * orgID, and emits the whole match list, which may be empty.
     */
    @Override
    public Observable<List<ProductTable>> getScanProducts(final String key) {
        return Observable.create(new ObservableOnSubscribe<List<ProductTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductTable>> e) throws Exception {
                List<ProductTable> datas = productDBService.searchProductInfoWithCode(key, UserManager.getInstance().getUserInfo().getOrgID());
                e.onNext(datas);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The service's count is narrowed to int by the cast before it is emitted.
     */
    @Override
    public Observable<Integer> getSuspendCount(final long userID, final long orgID) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int count = (int) orderDBService.selectOrderSuspendCountWithuserID(userID, orgID);
                e.onNext(count);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the first unit row with that id; when none exists the Observable completes
     * without any item, so subscribers see only onComplete.
     */
    @Override
    public Observable<ProductUnitTable> getProductUnitName(final long unitID) {
        return Observable.create(new ObservableOnSubscribe<ProductUnitTable>() {
            @Override
            public void subscribe(ObservableEmitter<ProductUnitTable> e) throws Exception {
                List<ProductUnitTable> productUnitTableList = productDBService.selectProductUnitWithId(unitID);
                if (!productUnitTableList.isEmpty()) e.onNext(productUnitTableList.get(0));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the first order with status 1 in the current organisation, the same status
     * createDefaultOrderTable gives new sale orders, or only completes when there is none.
     */
    @Override
    public Observable<OrderTable> getPreSaleOrder() {
        return Observable.create(new ObservableOnSubscribe<OrderTable>() {
            @Override
            public void subscribe(ObservableEmitter<OrderTable> e) throws Exception {
                List<OrderTable> orderTables = orderDBService.searchOrderInfoWithStatus(1, UserManager.getInstance().getUserInfo().getOrgID());
                if (!orderTables.isEmpty()) e.onNext(orderTables.get(0));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Searches the remote product library by name, sending the user's token.
     */
    @Override
    public Observable<BaseResponseInfo<List<Product>>> getCloudLibData(final String productName) {
        return NetWorkManager.getInstance().getApiService(Api.class).searchCloudLib(UserManager.getInstance().getToken(), productName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The whole write happens inside orderDBService.callInTx, so header, item rows and pay row are
     * built in one callable; if any step throws, the exception escapes subscribe and
     * Observable.create reports it through onError rather than emitting false.
     */
    @Override
    public Observable<Boolean> saveSaleOrderInfoInDB(final Long payMethod, final long memberId, final int discountUseType, final CalculateResultInfo calculateResultInfo, final double userPayMoney, final double smallChange, final double wipeZero, final String remark, final List<ShopCar> shopCars, final String code) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean result = orderDBService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // A null or empty code means the caller supplied no sale code, so a new
                        // one is generated.
                        String createSaleCode = code;
                        if (TextUtils.isEmpty(code)) {
                            createSaleCode = generateSaleCode();
                        }
                        OrderTable orderTable = createDefaultOrderTable(createSaleCode, memberId, discountUseType, calculateResultInfo, wipeZero, remark, shopCars);
                        saveOrderSaleInDB(orderTable);
                        // One timestamp and one random id are shared by the item rows and the pay
                        // row, so all carry the same creation time and related uuids: items get
                        // uuid plus time plus index, the pay row uuid plus time.
                        String currentStartTime = System.currentTimeMillis() + "";
                        String uuid = CodeUtil.createRandomId();
                        saveOrderItemInDB(discountUseType, orderTable.getDiscountPrice(), calculateResultInfo, createSaleCode, shopCars, uuid, currentStartTime);
                        // orderTable.getId() is read only after the header insert above, so the
                        // pay row gets whatever id that insert left on the object.
                        saveOrderPayInDB(payMethod, orderTable.getId(), createSaleCode, userPayMoney, smallChange, uuid, currentStartTime);
                        return true;
                    }
                });
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The sale code is the org id passed through CodeUtil.makeUpZero with width 4, then the device
     * code, a 12-character timestamp and the stored sale code, joined in that order.
     */
    private String generateSaleCode() {
        String orgID = CodeUtil.makeUpZero(String.valueOf(UserManager.getInstance().getUserInfo().getOrgID()), 4);
        String deviceCode = UserManager.getInstance().getDeviceCode();
        String saleCode = UserManager.getInstance().getSaleCode();
        // The pattern yields 14 characters; substring(2) drops the first two year digits, leaving
        // yyMMddHHmmss.
        String timeCode = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmmss").substring(2);
        String result = orgID + deviceCode + timeCode + saleCode;
        return result;
    }

    /**
     * Builds the unsaved header from the calculation result and the logged-in user with status 1.
     * The member and order discounts are copied from calculateResultInfo, the erasing price comes
     * from wipeZero, and the product discount is derived from the cart by MoneyUtil.
     */
    private OrderTable createDefaultOrderTable(String code, long memberId, int discountUseType, CalculateResultInfo calculateResultInfo, double wipeZero, String remark, List<ShopCar> list) {
        OrderTable orderTable = new OrderTable();
        orderTable.setCode(code);
        orderTable.setStatus(1);
        orderTable.setShopID(UserManager.getInstance().getUserInfo().getXe_shop_id());
        orderTable.setMemberID(memberId);
        orderTable.setPayPrice(calculateResultInfo.getPayPrice());
        orderTable.setErasingPrice(wipeZero);
        orderTable.setMemberDiscount(calculateResultInfo.getMemberDiscountPrice());
        orderTable.setOrderDiscount(calculateResultInfo.getFullOrderDiscountPrice());
        orderTable.setProductDiscount(MoneyUtil.getProductDiscountPrice(list));
        // The total discount is the sum of the four parts, for example erasing 0.3 + product 2 +
        // member 1.5 + order 0 = 3.8; saveOrderItemInDB receives this total and must spread all of
        // it across item rows.
        orderTable.setDiscountPrice(DecimalMathUtils.addMore(orderTable.getErasingPrice(), orderTable.getProductDiscount(), orderTable.getMemberDiscount(), orderTable.getOrderDiscount()));
        orderTable.setRemark(remark);
        orderTable.setUserID(UserManager.getInstance().getUserInfo().getUser_id());
        orderTable.setCreateTime(DateConventUtil.getNowDate());
        orderTable.setCreateBy(UserManager.getInstance().getUserInfo().getUser_name());
        orderTable.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());
        return orderTable;
    }

    private void saveOrderSaleInDB(OrderTable orderTable) {
        orderDBService.insertData2Table(orderTable);
    }

    /**
     * Builds one OrderItemTable per cart entry in cart order, so index i in shopCars and in
     * orderItemTables always refers to the same product, a pairing the reduce helpers depend on.
     * surplusDiscountPrice starts as the header's total discount and each line's own discount is
     * subtracted from it; whatever is left is pushed onto lines before the single batch insert.
     */
    private void saveOrderItemInDB(int discountUseType, double surplusDiscountPrice, CalculateResultInfo calculateResultInfo, String code, List<ShopCar> shopCars, final String uuid, final String currentStartTime) {
        List<OrderItemTable> orderItemTables = new ArrayList<>();
        double tmpMemberDiscountRate;
        // discountUseType picks the rate for discountable lines: 1 takes the member rate, 2 or 3
        // the full-order rate, and any other value uses 1, which leaves prices unchanged.
        if (discountUseType == 1) {
            tmpMemberDiscountRate = calculateResultInfo.getMemberDiscountRate();
        } else if (discountUseType == 2 || discountUseType == 3) {
            tmpMemberDiscountRate = calculateResultInfo.getFullOrderDiscountRate();
        } else {
            tmpMemberDiscountRate = 1;
        }
        for (int i = 0; i < shopCars.size(); i++) {
            ShopCar shopCar = shopCars.get(i);
            OrderItemTable orderItemTable = new OrderItemTable();
            // Appending the loop index keeps item uuids distinct within one order.
            orderItemTable.setUuid(uuid + currentStartTime + i);
            orderItemTable.setOrderCode(code);
            orderItemTable.setProductID(shopCar.productID);
            orderItemTable.setOldPrice(shopCar.originalPrice);
            // Entries of type 0 use their count; every other type uses its weight.
            orderItemTable.setAmount(shopCar.type == 0 ? shopCar.count : shopCar.weight);
            // tags 1 and 4 are sold at no charge
            if (shopCar.tag == 1 || shopCar.tag == 4) {
                orderItemTable.setNewPrice(0);
                orderItemTable.setStatus(0);
            } else {
                // Only entries flagged isDiscount take the rate, for example a current price of 9
                // at rate 0.9 gives a new price of 8.1.
                if (shopCar.isDiscount) {
                    orderItemTable.setNewPrice(DecimalMathUtils.mul(shopCar.currentPrice, tmpMemberDiscountRate));
                } else {
                    orderItemTable.setNewPrice(shopCar.currentPrice);
                }
                orderItemTable.setStatus(1);
            }
            // The line discount is (old - new) × amount and the pay price is old × amount minus
            // that, which equals new × amount: old 10, new 8.1 and count 2 give discount 3.8 and
            // pay 16.2.
            orderItemTable.setDiscountPrice(DecimalMathUtils.mul(DecimalMathUtils.sub(orderItemTable.getOldPrice(), orderItemTable.getNewPrice()), orderItemTable.getAmount()));
            orderItemTable.setPayPrice(DecimalMathUtils.sub(DecimalMathUtils.mul(orderItemTable.getOldPrice(), orderItemTable.getAmount()), orderItemTable.getDiscountPrice()));
            orderItemTable.setCreateTime(DateConventUtil.getDate(TimeUtils.getStringTime(Long.parseLong(currentStartTime))));
            orderItemTable.setCreateBy(UserManager.getInstance().getUserInfo().getUser_name());
            orderItemTable.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());

            orderItemTables.add(orderItemTable);
            // Writes the line pay price back into the caller's cart entry; this is the value
            // before any surplus redistribution below, which changes only the item rows.
            shopCar.payPrice = orderItemTable.getPayPrice();

            // Any part of the order-level discount not yet covered by line discounts stays in the
            // surplus.
            surplusDiscountPrice = DecimalMathUtils.sub(surplusDiscountPrice, orderItemTable.getDiscountPrice());
        }
        // An exact zero means the line discounts account for the whole header discount, so the
        // rows are stored as computed.
        if (surplusDiscountPrice == 0) {
            orderDBService.insertData2Table(orderItemTables);
            return;
        }
        // The surplus is first taken from discountable lines and, only if some remains, from the
        // non-discountable ones.
        surplusDiscountPrice = reduceSurplusDiscountPrice(surplusDiscountPrice, shopCars, orderItemTables, true);
        if (surplusDiscountPrice == 0) {
            orderDBService.insertData2Table(orderItemTables);
            return;
        }
        reduceSurplusDiscountPriceWithNoDiscount(surplusDiscountPrice, shopCars, orderItemTables, calculateResultInfo);
        orderDBService.insertData2Table(orderItemTables);
    }

    /**
     * Writes the single payment row: payPrice is the amount the customer handed over and
     * smallChange is the change, both as passed in, with uuid and creation time taken from the
     * same values the item rows used.
     */
    private void saveOrderPayInDB(Long payMethod, long orderId, String code, double money, double smallChange, final String uuid, final String currentStartTime) {
        OrderPayTable orderPayTable = new OrderPayTable();
        orderPayTable.setUuid(uuid + currentStartTime);
        orderPayTable.setOrderCode(code);
        orderPayTable.setPayPrice(money);
        orderPayTable.setPayID(payMethod);
        orderPayTable.setSmallChange(smallChange);
        orderPayTable.setCreateTime(DateConventUtil.getDate(TimeUtils.getStringTime(Long.parseLong(currentStartTime))));
        orderPayTable.setCreateBy(UserManager.getInstance().getUserInfo().getUser_name());
        orderPayTable.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());
        orderDBService.insertData2Table(orderPayTable);
    }

    /**
     * Walks, in cart order, the lines whose isDiscount equals the flag and takes the surplus out
     * of their pay prices greedily. A line that can cover the rest keeps pay minus surplus, gets
     * its discount recomputed against old price × amount and its new price set to the remaining
     * pay ÷ amount at 2 decimals, and the walk stops; a line that cannot is zeroed and the rest
     * carries on. Example: a surplus of 5 over lines paying 3 and 10 zeroes the first and leaves
     * the second paying 8. Returns what is left, 0 once absorbed.
     */
    private double reduceSurplusDiscountPrice(double surplusDiscountPrice, List<ShopCar> shopCarInfoBeans, List<OrderItemTable> orderItemTables, boolean isDiscount) {
        for (int i = 0; i < shopCarInfoBeans.size(); i++) {
            ShopCar shopCar = shopCarInfoBeans.get(i);
            OrderItemTable orderItemTable = orderItemTables.get(i);
            if (shopCar.isDiscount == isDiscount) {
                double productAllDiscountPrice = orderItemTable.getPayPrice();
                if (surplusDiscountPrice <= productAllDiscountPrice) {
                    productAllDiscountPrice = DecimalMathUtils.sub(productAllDiscountPrice, surplusDiscountPrice);
                    orderItemTable.setDiscountPrice(DecimalMathUtils.sub(DecimalMathUtils.mul(orderItemTable.getOldPrice(), shopCar.type == 0 ? shopCar.count : shopCar.weight), productAllDiscountPrice));
                    orderItemTable.setNewPrice(DecimalMathUtils.div(productAllDiscountPrice, shopCar.type == 0 ? shopCar.count : shopCar.weight, 2));
                    orderItemTable.setPayPrice(productAllDiscountPrice);

                    surplusDiscountPrice = 0;
                    break;
                } else {
                    surplusDiscountPrice = DecimalMathUtils.sub(surplusDiscountPrice, productAllDiscountPrice);
                    orderItemTable.setDiscountPrice(DecimalMathUtils.mul(orderItemTable.getOldPrice(), shopCar.type == 0 ? shopCar.count : shopCar.weight));
                    orderItemTable.setNewPrice(0);
                    orderItemTable.setPayPrice(0);
                }
            }
        }
        return surplusDiscountPrice;
    }

    /**
     * Places the surplus on non-discountable lines. When it equals the erasing amount it is taken
     * greedily from the first such lines; otherwise it is spread in proportion to their pay
     * prices, and any gap left against the expected pay total is then taken greedily. Both paths
     * return 0.
     */
    private double reduceSurplusDiscountPriceWithNoDiscount(double surplusDiscountPrice, List<ShopCar> shopCarInfoBeans, List<OrderItemTable> orderItemTables, CalculateResultInfo calculateResultInfo) {
        if (surplusDiscountPrice == calculateResultInfo.getErasingPrice()) {
            reduceSurplusDiscountPrice(surplusDiscountPrice, shopCarInfoBeans, orderItemTables, false);
            return 0;
        }
        double productAllPrice = 0;
        for (int i = 0; i < shopCarInfoBeans.size(); i++) {
            ShopCar shopCar = shopCarInfoBeans.get(i);
            OrderItemTable orderItemTable = orderItemTables.get(i);
            if (!shopCar.isDiscount) productAllPrice = DecimalMathUtils.add(productAllPrice, orderItemTable.getPayPrice());
        }
        // share of the non-discounted items' pay price that remains after the surplus is spread over them
        double discountRate = DecimalMathUtils.sub(1, DecimalMathUtils.div(surplusDiscountPrice, productAllPrice));
        // Every non-discountable line is scaled by the same rate: pay prices 40 and 60 with a
        // surplus of 10 give a rate of 0.9, new pays 36 and 54, discounts 4 and 6, and new prices
        // times 0.9. productAllPrice is reused here to hold each line's scaled pay.
        for (int i = 0; i < shopCarInfoBeans.size(); i++) {
            ShopCar shopCar = shopCarInfoBeans.get(i);
            OrderItemTable orderItemTable = orderItemTables.get(i);
            if (!shopCar.isDiscount) {
                productAllPrice = DecimalMathUtils.mul(orderItemTable.getPayPrice(), discountRate);
                orderItemTable.setDiscountPrice(DecimalMathUtils.sub(orderItemTable.getPayPrice(), productAllPrice));
                orderItemTable.setNewPrice(DecimalMathUtils.mul(orderItemTable.getNewPrice(), discountRate));
                orderItemTable.setPayPrice(productAllPrice);
            }
        }
        // sum the actual pay prices and move any rounding difference onto the non-discounted items
        double relyPayPrice = 0;
        for (int i = 0; i < orderItemTables.size(); i++) {
            relyPayPrice = DecimalMathUtils.add(relyPayPrice, orderItemTables.get(i).getPayPrice());
        }
        // The gap handed on is actual minus expected; a positive gap is taken out of
        // non-discountable pay prices in cart order.
        if (calculateResultInfo.getPayPrice() != relyPayPrice) {
            reduceSurplusDiscountPrice(DecimalMathUtils.sub(relyPayPrice, calculateResultInfo.getPayPrice()), shopCarInfoBeans, orderItemTables, false);
        }

        surplusDiscountPrice = 0;
        return surplusDiscountPrice;
    }

    /**
     * fromCallable emits the single list returned for the logged-in user's organisation; RxJava 2
     * turns a null result into an error.
     */
    @Override
    public Observable<List<PaymentTypeTable>> getPaymentTypes() {
        return Observable.fromCallable(new Callable<List<PaymentTypeTable>>() {
            @Override
            public List<PaymentTypeTable> call() throws Exception {
                return paymentTypeDBService.selectNormalPaymentTypeInfoWithorgID(UserManager.getInstance().getUserInfo().getOrgID());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same token-and-phone request as getMemberCenterData, but against the member-data endpoint.
     */
    @Override
    public Observable<BaseResponseInfo<MemberCenter>> getMemberData(String phone) {
        return NetWorkManager.getInstance().getApiService(Api.class).getMemberData(UserManager.getInstance().getToken(), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs synchronously on the caller's thread with no Observable; it uses the name search rather
     * than the code search of getScanProducts and returns only the first 30 rows.
     */
    @Override
    public List<ProductTable> getScanGoods(String codeNumber) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        return productDBService.searchProductInfoWithNameWithNormal(codeNumber, userInfo.getOrgID(), 0, 30);

    }

    /**
     * Passes empty strings and 0 as the remaining filters. A failure in the service is printed and
     * then forwarded as onError, so subscribers receive it through their error callback.
     */
    @Override
    public Observable<List<MarketingCampaignTable>> getMarKetingEvent(final long orgID) {
        return Observable.create(new ObservableOnSubscribe<List<MarketingCampaignTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MarketingCampaignTable>> e) throws Exception {
                try {
                    e.onNext(marketingEventService.getMarKetingEvent(orgID, "", "", 0));
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
