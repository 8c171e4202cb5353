/*
 * Backs the cash-register bill screen with remote member and payment calls, local payment-type,
 * marketing and order reads, and a transactional save of a finished sale. Remote calls go through
 * NetWorkManager's Api service with the current user token; local reads use database services
 * looked up through ARouterServiceHelper. Every Observable returned here subscribes on the io
 * scheduler and delivers on the Android main thread. A save builds the order header, inserts it,
 * writes one item row per cart entry and then one pay row. Any order discount that the item
 * discounts do not cover is then pushed onto item rows, first onto discountable items and then
 * onto the rest.
 */
package com.zenrilix.module.cash_register.model;

import android.text.TextUtils;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.HFOrderQueryBean;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.MemberPayDTO;
import com.zenrilix.bean.PayResuleBean;
import com.zenrilix.bean.ScanDTO;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.module.cash_register.contract.IBillContract;
import com.zenrilix.utils.CodeUtil;
import com.zenrilix.utils.MoneyUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.databasemodule.service.IPaymentTypeDBService;
import com.dranevio.databasemodule.service.MarketingEventService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no per-sale state: each public method builds its own Observable, and the private helpers
 * pass all data as arguments.
 */
public class BillModel implements IBillContract.Model {
    /**
     * The three services are looked up once per model instance; every local read and write below
     * goes through them.
     */
    private IPaymentTypeDBService provide = ARouterServiceHelper.provide(IPaymentTypeDBService.class);
    private IOrderDBService orderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
    private final MarketingEventService marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);

    /**
     * Passes phone through unchanged; only threading is added to the Api call.
     */
    @Override
    public Observable<BaseResponseInfo<MemberCenter>> getMemberCenterData(String phone) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getMemberCenterData(UserManager.getInstance().getToken(), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * outTradeNo is forwarded as-is, and the untyped Object body leaves parsing to the subscriber.
     */
    @Override
    public Observable<BaseResponseInfo<Object>> queryOrderSQB(String outTradeNo) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .queryOrderSQB(UserManager.getInstance().getToken(), outTradeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<HFOrderQueryBean>> queryOrderHF(String randomStr) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .queryOrderHF(UserManager.getInstance().getToken(), randomStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<MemberCenter>> getMemberData(String phone) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getMemberData(UserManager.getInstance().getToken(), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns the synchronous marketing lookup into an Observable that emits one list and then
     * completes.
     */
    @Override
    public Observable<List<MarketingCampaignTable>> getMarKetingEvent(long orgID) {
        return Observable.create(new ObservableOnSubscribe<List<MarketingCampaignTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MarketingCampaignTable>> emitter) throws Exception {
                try {
                    // Only orgID varies; the other three arguments are fixed as two empty strings
                    // and 0.
                    emitter.onNext(marketingEventService.getMarKetingEvent(orgID, "", "", 0));
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The error is printed and also forwarded, so the subscriber's onError still
                    // fires.
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<PaymentTypeTable>> getPaymentTypes() {
        // fromCallable reads the user's org id at subscribe time on the io thread, not when this
        // method is called.
        return Observable.fromCallable(new Callable<List<PaymentTypeTable>>() {
            @Override
            public List<PaymentTypeTable> call() throws Exception {
                return provide.selectNormalPaymentTypeInfoWithorgID(UserManager.getInstance().getUserInfo().getOrgID());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<MemberInfo>> getMemberBalanceInfo(long memberId) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getMemberBalanceInfo(UserManager.getInstance().getToken(), memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderTable> getNewOrderTable() {
        return Observable.create(new ObservableOnSubscribe<OrderTable>() {
            @Override
            public void subscribe(ObservableEmitter<OrderTable> emitter) throws Exception {
                // Emits at most one value, the first order in the returned list. An empty list
                // completes without onNext, so subscribers must treat completion alone as "no
                // order".
                List<OrderTable> orders = orderDBService.searchNewNormalOrder(UserManager.getInstance().getUserInfo().getOrgID());
                if (!orders.isEmpty()) {
                    emitter.onNext(orders.get(0));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> pay(MemberPayDTO param) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .pay(UserManager.getInstance().getToken(), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rewrites param.totalAmount in place before sending, so the same DTO passed twice would be
     * scaled by 100 twice.
     */
    @Override
    public Observable<BaseResponseInfo<PayResuleBean>> scanPay(ScanDTO param) {
        // Converts the amount string to cents by multiplying by 100. toPlainString keeps large
        // values out of exponent notation, and a non-numeric string throws here, before any
        // Observable exists.
        String money = BigDecimal.valueOf(DecimalMathUtils.mul(Double.parseDouble(param.totalAmount), 100)).toPlainString();
        // Cuts off everything after the decimal point, truncating rather than rounding: "12.5"
        // gives 1250.0, printed "1250.0", sent as "1250"; "0.015" gives "1".
        param.totalAmount = money.substring(0, !money.contains(".") ? money.length() : money.indexOf("."));
        return NetWorkManager.getInstance().getApiService(Api.class)
                .scanPay(UserManager.getInstance().getToken(), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true after the header, item and pay inserts succeed. An exception thrown inside the
     * callable leaves subscribe, and Observable.create turns it into onError.
     */
    @Override
    public Observable<Boolean> saveSaleOrderInfoInDB(final Long payMethod, final long memberId, final int discountUseType, final CalculateResultInfo resultInfo,
                                                     final double userPayMoney, final double smallChange, final double wipeZero, final String remark, final List<ShopCar> shopCars, final String code) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // All three inserts run inside the callable handed to orderDBService.callInTx, so
                // they are submitted as one unit.
                emitter.onNext(orderDBService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        String createCode = code;
                        // Only a null or empty code triggers generation; a supplied code is reused
                        // unchanged.
                        if (TextUtils.isEmpty(code)) {
                            createCode = generateSaleCode();
                        }
                        // The header is built and inserted before the pay row reads
                        // orderTable.getId().
                        OrderTable orderTable = createDefaultOrderTable(createCode, memberId, discountUseType, resultInfo, wipeZero, remark, shopCars);
                        //保存订单
                        saveOrderSaleInDB(orderTable);
                        //保存订单商品
                        String time = "" + System.currentTimeMillis();
                        // random and time are shared by the item and pay rows: items get uuid
                        // R+T+0, R+T+1, and so on, and the pay row gets R+T.
                        String random = CodeUtil.createRandomId();
                        // The header's summed discount becomes the pool that the item discounts
                        // must add up to.
                        saveOrderItemInDB(discountUseType, orderTable.getDiscountPrice(), resultInfo, createCode, shopCars, random, time);
                        //保存订单付款
                        saveOrderPayInDB(payMethod, orderTable.getId(), createCode, userPayMoney, smallChange, random, time);
                        return true;
                    }
                }).booleanValue());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 有赠送商品（tag 为 1 或 4）
     */
    private boolean hasGiveAwayProduct(List<ShopCar> shopCarBeans) {
        // Returns on the first cart entry tagged 1 or 4; an empty list yields false.
        for (ShopCar shopCarBean : shopCarBeans) {
            if (shopCarBean.tag == 1 || shopCarBean.tag == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成默认订单
     */
    private OrderTable createDefaultOrderTable(String createCode, long memberId, int discountUseType, CalculateResultInfo resultInfo,
                                               double wipeZero, String remark, List<ShopCar> shopCars) {
        // Fills the order header from resultInfo, the cart and the logged-in user, starting at
        // status 1. The total discount adds the five parts; for example 0.3 + 2 + 1 + 0 + 0.5
        // gives 3.8.
        OrderTable orderTable = new OrderTable();
        orderTable.setCode(createCode);
        orderTable.setStatus(1);
        orderTable.setShopID(UserManager.getInstance().getUserInfo().getXe_shop_id());
        orderTable.setMemberID(memberId);
        //应付金额
        orderTable.setPayPrice(resultInfo.getPayPrice());
        //订单抹零金额
        orderTable.setErasingPrice(wipeZero);
        //会员优惠金额（会员减免）
        orderTable.setMemberDiscount(resultInfo.getMemberDiscountPrice());
        //满返信息
        orderTable.setOrderDiscount(resultInfo.getFullOrderDiscountPrice());
        orderTable.setPromotionDiscount(resultInfo.getPromotionDiscountPrice());
        //商品优惠
        orderTable.setProductDiscount(MoneyUtil.getProductDiscountPrice(shopCars));
        //总优惠（抹零+商品优惠+会员优惠+满返+促销优惠）
        orderTable.setDiscountPrice(DecimalMathUtils.addMore(orderTable.getErasingPrice(),
                orderTable.getProductDiscount(),
                orderTable.getMemberDiscount(),
                orderTable.getOrderDiscount(),
                orderTable.getPromotionDiscount()));
        orderTable.setRemark(remark);
        orderTable.setUserID(UserManager.getInstance().getUserInfo().getUser_id());
        // The header takes its own current date, separate from the millisecond string later used
        // for item and pay rows, so the two can differ slightly.
        orderTable.setCreateTime(DateConventUtil.getNowDate());
        orderTable.setCreateBy(UserManager.getInstance().getUserInfo().getUser_name());
        orderTable.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());
        return orderTable;
    }

    /**
     * 保存最新销售单（订单）
     *
     * @param orderTable
     */
    private void saveOrderSaleInDB(OrderTable orderTable) {
        orderDBService.insertData2Table(orderTable);
    }

    /**
     * 保存订单商品--只有这里有shopcarbean 判断是否有赠品
     *  @param discountUseType 使用的折扣类型
     * @param orderTableDiscountPrice 订单折扣金额
     * @param resultInfo     计算结果
     * @param orderCode      订单号
     * @param shopCarBeans   购物车商品
     * @param random         随机码
     * @param time           创建时间（毫秒）
     */
    private void saveOrderItemInDB(int discountUseType, double orderTableDiscountPrice, CalculateResultInfo resultInfo, String orderCode, List<ShopCar> shopCarBeans, String random, String time) {
        // Builds item rows in cart order. orderItemTables.get(i) must stay aligned with
        // shopCarBeans.get(i), because both later passes index the two lists together.
        List<OrderItemTable> orderItemTables = new ArrayList<>();
        //商品折扣率（会员折扣、整单折扣，否则为1）
        double memberDiscountRate = discountUseType == 1 ? resultInfo.getMemberDiscountRate() : ((discountUseType == 2 || discountUseType == 3) ? resultInfo.getFullOrderDiscountRate() : 1);
        //订单优惠金额--用于匹配剩余的商品优惠
        double surplusDiscountPrice = DecimalMathUtils.add(0, orderTableDiscountPrice);
        for (int i = 0; i < shopCarBeans.size(); i++) {
            ShopCar shopCarBean = shopCarBeans.get(i);
            OrderItemTable orderItem = new OrderItemTable();
            // The loop index keeps uuids distinct within one save.
            orderItem.setUuid(random + time + i);
            orderItem.setOrderCode(orderCode);
            orderItem.setProductID(shopCarBean.productID);
            orderItem.setOldPrice(shopCarBean.originalPrice);
            //商品优惠金额和支付金额的最终计算（type 为 0 时按数量，否则按重量）
            orderItem.setAmount(shopCarBean.type == 0 ? shopCarBean.count : shopCarBean.weight);
            // Gift entries (tag 1 or 4) are priced 0 with status 0, so their whole value counts as
            // discount. An old price of 5 and an amount of 2 give a discount of 10 and a pay price
            // of 0.
            if (shopCarBean.tag == 1 || shopCarBean.tag == 4) {
                orderItem.setNewPrice(0);
                orderItem.setStatus(0);
            } else {
                if (shopCarBean.isDiscount) {
                    if (shopCarBean.isPromotion) {
                        if (shopCarBean.type == 0) {
                            // Count-based promotion with useDiscounType 0: the unit price is
                            // memberDiscountMoney/count minus averageAmount/count. For example,
                            // 18/3 − 3/3 = 5.
                            if (shopCarBean.useDiscounType == 0) {
                                //共享摊薄金额是一个总金额，变成单价计算的时候，求差值之后再乘以数量
                                double averageAmountPrice = DecimalMathUtils.div(shopCarBean.averageAmount, shopCarBean.count);
                                orderItem.setNewPrice(DecimalMathUtils.subMore(DecimalMathUtils.div(shopCarBean.memberDiscountMoney, shopCarBean.count), averageAmountPrice));
                            } else {
                                orderItem.setNewPrice(DecimalMathUtils.sub(DecimalMathUtils.div(shopCarBean.totalPrice, shopCarBean.count),
                                        DecimalMathUtils.div(shopCarBean.averageAmount, shopCarBean.count)));
                            }
                        } else {
                            // Weighted or non-count items divide by the item amount, which is the
                            // weight here.
                            if (shopCarBean.useDiscounType == 0) {
                                if (shopCarBean.promotionType == 1) {
                                    orderItem.setNewPrice(DecimalMathUtils.sub(DecimalMathUtils.div(shopCarBean.memberDiscountMoney, orderItem.getAmount()),
                                            DecimalMathUtils.div(shopCarBean.averageAmount, orderItem.getAmount())));
                                } else {
                                    // Other promotion types multiply the original price by
                                    // resultInfo's member rate and the entry's rate, not by the
                                    // local memberDiscountRate: 20 × 0.9 × 0.8 = 14.4.
                                    orderItem.setNewPrice(DecimalMathUtils.mul(DecimalMathUtils.mul(shopCarBean.originalPrice, resultInfo.getMemberDiscountRate()), shopCarBean.rate));
                                }
                            } else {
                                orderItem.setNewPrice(DecimalMathUtils.sub(DecimalMathUtils.div(shopCarBean.totalPrice, orderItem.getAmount()),
                                        DecimalMathUtils.div(shopCarBean.averageAmount, orderItem.getAmount())));
                            }
                        }
                    } else {
                        orderItem.setNewPrice(DecimalMathUtils.mul(shopCarBean.currentPrice, memberDiscountRate));
                    }
                } else {
                    // Entries that are not discountable keep their current price.
                    orderItem.setNewPrice(shopCarBean.currentPrice);
                }
                orderItem.setStatus(1);
            }
            //商品减免金额
            orderItem.setDiscountPrice(DecimalMathUtils.mul(DecimalMathUtils.sub(orderItem.getOldPrice(), orderItem.getNewPrice()), orderItem.getAmount()));
            //商品折扣后总价
            orderItem.setPayPrice(DecimalMathUtils.sub(DecimalMathUtils.mul(orderItem.getOldPrice(), orderItem.getAmount()), orderItem.getDiscountPrice()));
            // Item times come from the shared millisecond string, so items and the pay row carry
            // the same creation time.
            orderItem.setCreateTime(DateConventUtil.getDate(TimeUtils.getStringTime(Long.parseLong(time))));
            orderItem.setCreateBy(UserManager.getInstance().getUserInfo().getUser_name());
            orderItem.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());
            orderItemTables.add(orderItem);
            // Writes this first-pass pay price back into the caller's cart entry; the later
            // remainder passes change only the item rows.
            shopCarBean.payPrice = orderItem.getPayPrice();
            //扣减剩余订单优惠金额
            surplusDiscountPrice = DecimalMathUtils.sub(surplusDiscountPrice, orderItem.getDiscountPrice());
        }
        //根据是否有折扣，处理剩余的折扣金额
        if (surplusDiscountPrice == 0) {
            //没有剩余，直接保存订单商品
            orderDBService.insertData2Table(orderItemTables);
            return;
        }
        //折扣减免之后的剩余金额，处理完折扣商品，返回剩余优惠金额
        double rest = reduceSurplusDiscountPrice(surplusDiscountPrice, shopCarBeans, orderItemTables, true);
        if (rest == 0) {
            //折扣处理完，则直接进行保存商品操作
            orderDBService.insertData2Table(orderItemTables);
            return;
        }
        // The rest goes to non-discountable items; its return value is not used, and the rows are
        // saved afterwards either way.
        reduceSurplusDiscountPriceWithNoDiscount(rest, shopCarBeans, orderItemTables, resultInfo);
        //保存商品
        orderDBService.insertData2Table(orderItemTables);
    }

    /**
     * 减去剩余的优惠金额（有赠未减免）
     *
     * @param surplusDiscountPrice 剩余优惠金额
     * @param shopCarBeans         购物车商品
     * @param orderItemTables      订单商品
     * @param hasDiscount          只处理 isDiscount 与此相同的商品
     * @return 剩余的优惠金额
     */
    private double reduceSurplusDiscountPrice(double surplusDiscountPrice, List<ShopCar> shopCarBeans, List<OrderItemTable> orderItemTables, boolean hasDiscount) {
        // Walks the rows whose isDiscount equals hasDiscount, in list order. Each row whose pay
        // price is below the remainder is zeroed, and the first row that can absorb the rest is
        // reduced and ends the loop. A negative remainder satisfies the first check at once and
        // raises that row's pay price instead.
        for (int i = 0; i < shopCarBeans.size(); i++) {
            ShopCar shopCarBean = shopCarBeans.get(i);
            // Relies on the row at index i belonging to the cart entry at index i.
            OrderItemTable orderItemTable = orderItemTables.get(i);
            //如果是折扣商品，在有折扣时才优惠，没有折扣直接跳过
            if (shopCarBean.isDiscount != hasDiscount) {
                continue;
            }
            double payPrice = orderItemTable.getPayPrice();
            // A remainder exactly equal to the pay price also lands here, leaving that row at 0
            // and the remainder at 0. For example, 0.3 against a pay price of 27 with count 3 and
            // old price 10 gives a pay price of 26.7, a unit price of 8.9 and a discount of 3.3.
            if (surplusDiscountPrice <= payPrice) {
                double pastPayPrice = DecimalMathUtils.sub(payPrice, surplusDiscountPrice);
                //减免金额
                orderItemTable.setDiscountPrice(DecimalMathUtils.sub(DecimalMathUtils.mul(orderItemTable.getOldPrice(), shopCarBean.type == 0 ? shopCarBean.count : shopCarBean.weight), pastPayPrice));
                //现单价--现总价除以结算数量
                orderItemTable.setNewPrice(DecimalMathUtils.div(pastPayPrice, shopCarBean.type == 0 ? shopCarBean.count : shopCarBean.weight, 2));
                orderItemTable.setPayPrice(pastPayPrice);
                surplusDiscountPrice = 0;
                break;
            } else {
                surplusDiscountPrice = DecimalMathUtils.sub(surplusDiscountPrice, payPrice);
                // A fully consumed row's discount becomes its whole original value, old price ×
                // amount.
                orderItemTable.setDiscountPrice(DecimalMathUtils.mul(orderItemTable.getOldPrice(), shopCarBean.type == 0 ? shopCarBean.count : shopCarBean.weight));
                //现总价为0
                orderItemTable.setNewPrice(0);
                orderItemTable.setPayPrice(0);
            }
        }
        // Non-zero only when the matching rows ran out before the remainder was used up.
        return surplusDiscountPrice;
    }

    /**
     * 减去剩余的优惠金额(无折扣，有赠)
     *
     * @param TableDiscountPrice 剩余优惠金额
     * @param shopCarBeans       购物车商品
     * @param orderItemTables    订单商品
     * @param resultInfo         计算结果
     */
    private double reduceSurplusDiscountPriceWithNoDiscount(double TableDiscountPrice, List<ShopCar> shopCarBeans, List<OrderItemTable> orderItemTables, CalculateResultInfo resultInfo) {
        //无折扣有赠送，特殊处理
        if (TableDiscountPrice == resultInfo.getErasingPrice()) {
            //此时需要减的是抹零的金额，对抹零微调
            reduceSurplusDiscountPrice(TableDiscountPrice, shopCarBeans, orderItemTables, false);
        } else {
            //剩余的折扣先按比例乘以每个订单商品
            double tempPayPrice = 0;
            // Reached only when the remainder differs from resultInfo's erasing price. An equal
            // remainder instead takes a single sequential pass over non-discountable rows. Here
            // the first loop sums the pay prices of non-discountable rows.
            for (int i = 0; i < shopCarBeans.size(); i++) {
                ShopCar shopCarBean = shopCarBeans.get(i);
                OrderItemTable orderItemTable = orderItemTables.get(i);
                //折扣商品直接跳过
                if (shopCarBean.isDiscount == true) {
                    continue;
                }
                tempPayPrice = DecimalMathUtils.add(tempPayPrice, orderItemTable.getPayPrice());
            }
            // The scale factor is 1 − remainder/sum; a remainder of 2 against a sum of 40 gives
            // 0.95.
            double discountRate = DecimalMathUtils.sub(1, DecimalMathUtils.div(TableDiscountPrice, tempPayPrice));
            for (int i = 0; i < shopCarBeans.size(); i++) {
                ShopCar shopCarBean = shopCarBeans.get(i);
                OrderItemTable orderItemTable = orderItemTables.get(i);
                //折扣商品直接跳过
                if (shopCarBean.isDiscount == true) {
                    continue;
                }
                // A row paying 20 becomes 19. Its discount is replaced by just this reduction (1),
                // not by old price × amount − pay.
                double pastPayPrice = DecimalMathUtils.mul(orderItemTable.getPayPrice(), discountRate);
                //减免金额
                orderItemTable.setDiscountPrice(DecimalMathUtils.sub(orderItemTable.getPayPrice(), pastPayPrice));
                //现单价按比例折算
                orderItemTable.setNewPrice(DecimalMathUtils.mul(orderItemTable.getNewPrice(), discountRate));
                orderItemTable.setPayPrice(pastPayPrice);
            }
            tempPayPrice = 0;
            //算完之后还是多了一点点或者少了一点点，看实际是否支付和结算一至，
            for (int i = 0; i < orderItemTables.size(); i++) {
                OrderItemTable orderItemTable = orderItemTables.get(i);
                tempPayPrice = DecimalMathUtils.add(tempPayPrice, orderItemTable.getPayPrice());
            }
            // An exact match means the proportional pass already balanced the order.
            if (resultInfo.getPayPrice() == tempPayPrice) {
                return 0;
            }
            // The gap (row total − settled pay) is pushed through one sequential pass over
            // non-discountable rows; a negative gap raises the first such row.
            reduceSurplusDiscountPrice(DecimalMathUtils.sub(tempPayPrice, resultInfo.getPayPrice()), shopCarBeans, orderItemTables, false);
        }
        // Both branches return 0, whatever is left.
        return 0;
    }

    /**
     * 保存付款信息-客户支付的金额，结算金额（应付金额）保存在订单表里
     *
     * @param payMethod         付款方式
     * @param orderTableID      订单ID
     * @param orderCode         订单号
     * @param userPayMoney      客户支付金额
     * @param smallChange       找零
     * @param random            随机码
     * @param time              创建时间（毫秒）
     */
    private void saveOrderPayInDB(Long payMethod, long orderTableID, String orderCode, double userPayMoney, double smallChange, String random, String time) {
        // Writes one pay row per sale. It holds what the customer handed over and the change,
        // while the settled amount stays on the header.
        OrderPayTable orderPay = new OrderPayTable();
        // Shares the items' uuid prefix, minus the index suffix.
        orderPay.setUuid(random + time);
        orderPay.setOrderCode(orderCode);
        orderPay.setPayPrice(userPayMoney);
        orderPay.setPayID(payMethod);
        orderPay.setSmallChange(smallChange);
        orderPay.setCreateTime(DateConventUtil.getDate(TimeUtils.getStringTime(Long.parseLong(time))));
        orderPay.setCreateBy(UserManager.getInstance().getUserInfo().getUser_name());
        orderPay.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());
        orderDBService.insertData2Table(orderPay);
    }

    /**
     * 购物车号由门店代码（补零至4位）+机号+时间（12位:年月日时分秒）+销售单号
     */
    private String generateSaleCode() {
        // The org id is passed through CodeUtil.makeUpZero with a width of 4 to form the shop part
        // of the code.
        String shopCode = CodeUtil.makeUpZero(String.valueOf(UserManager.getInstance().getUserInfo().getOrgID()), 4);
        String deviceNum = UserManager.getInstance().getDeviceCode();
        String saleNum = UserManager.getInstance().getSaleCode();
        // The 14-character yyyyMMddHHmmss string loses its first two characters, leaving the
        // 12-digit yyMMddHHmmss form between the device code and the sale number.
        return shopCode + deviceNum + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmmss").substring(2) + saleNum;
    }
}
