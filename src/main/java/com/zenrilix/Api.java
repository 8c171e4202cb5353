package com.zenrilix;

import com.dranevio.usermodule.bean.MemberCategory;
import com.dranevio.usermodule.bean.PaymentType;
import com.dranevio.usermodule.bean.Product;
import com.dranevio.usermodule.bean.ProductCategory;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.google.gson.JsonArray;
import com.zenrilix.bean.CreateMember;
import com.zenrilix.bean.CreateProduct;
import com.zenrilix.bean.EditProduct;
import com.zenrilix.bean.EditProductDTO;
import com.zenrilix.bean.ExchangeDTO;
import com.zenrilix.bean.HFOrderQueryBean;
import com.zenrilix.bean.MemberCategoryResponse;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberDealList;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.MemberInfoList;
import com.zenrilix.bean.MemberInfoResponse;
import com.zenrilix.bean.MemberOrderDeal;
import com.zenrilix.bean.MemberPayDTO;
import com.zenrilix.bean.MemberRedeem;
import com.zenrilix.bean.Method;
import com.zenrilix.bean.NewLevel;
import com.zenrilix.bean.OrderHeadResponse;
import com.zenrilix.bean.OrderItem;
import com.zenrilix.bean.PayResuleBean;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.Policy;
import com.zenrilix.bean.ProductCategoryList;
import com.zenrilix.bean.Recharge;
import com.zenrilix.bean.RechargeResponse;
import com.zenrilix.bean.ScanDTO;
import com.zenrilix.bean.SelectBeen;
import com.zenrilix.bean.UpdateSort;
import com.zenrilix.bean.UserPhoneDTO;
import com.zenrilix.bean.UserPwdDTO;
import com.zenrilix.bean.upload.UploadOrder;
import com.zenrilix.module.transaction.Dto;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The shop server's API, relative to the base URL MainApp gives NetWorkManager. Every call carries
 * the login token in the "Authorization" header. Bodies and answers are JSON; most answers are the
 * {code, msg, data} envelope, the paged lists marked "page" are {code, msg, total, rows}.
 * <pre>
 * GET    table/all                          all sync tables: data = [{tableName, dataList}]
 * GET    table/specify   tableName          the same for the tables whose name starts with tableName
 * POST   order/upload                       UploadOrder (local sale/return orders)
 * GET    order/sale      pageNum pageSize isAsc orderByColumn orderNo key   page of OrderHead
 * GET    order/return    (same as order/sale)                               page of OrderHead
 * GET    order/items     orderID type       OrderItem (type 1 sale, 2 return)
 * POST   order/return                       Dto -> data = message
 * GET    order/deal      outTradeNo remark sellerRemark                     MemberOrderDeal
 * GET    member/category                    [MemberCategoryResponse]
 * POST   member/category                    MemberCategory
 * GET    member/list     orderType key current size memberLevel orderField  page of MemberInfoList.RowsBean
 * GET    member/page     pageNum pageSize key isAsc orderByColumn categoryName   page of MemberInfo
 * GET    member/balance  memberId           MemberInfo
 * GET    member/center   key                MemberCenter (key: id, phone or card code)
 * GET    member/detail   key                MemberCenter (key: id, phone or card code)
 * GET    member/select   name               [SelectBeen] of member levels
 * POST   member                             CreateMember
 * PUT    member                             CreateMember
 * POST   member/recharge                    Recharge -> RechargeResponse
 * POST   member/exchange                    ExchangeDTO -> MemberRedeem
 * GET    member/deal     current size key type tradeSerial memberNo phone invoiceNum   MemberDealList
 * GET    member/deal/order  id              MemberOrderDeal
 * POST   pay/member                         MemberPayDTO (stored-value card)
 * POST   pay/scan                           ScanDTO -> PayResuleBean
 * GET    pay/query/hf    randomStr          HFOrderQueryBean
 * GET    pay/query/sqb   outTradeNo
 * POST   product                            Product -> CreateProduct
 * PUT    product                            EditProductDTO -> EditProduct
 * GET    product/cloud   name               [Product] of the cloud product library
 * GET    product/brand/select     name status   [SelectBeen]
 * GET    product/category/select  name status   [SelectBeen]
 * GET    product/unit/select      name status   [SelectBeen]
 * GET    product/method                     Method (pricing methods)
 * GET    oss/policy      type               Policy
 * POST   category/level                     NewLevel
 * GET    category/page   pageNum pageSize isAsc name orderByColumn   page of ProductCategoryList.RowsBean
 * POST   category                           ProductCategory -> ProductCategoryList.RowsBean
 * PUT    category                           ProductCategory
 * DELETE category        id
 * PUT    category/sort                      UpdateSort
 * GET    payment/types   pageNum pageSize   page of PaymentResponse.RowsBean
 * GET    payment/page    pageNum pageSize key startTime endTime   page of PaymentResponse.RowsBean
 * POST   payment                            PaymentType -> PaymentResponse.RowsBean
 * PUT    payment                            PaymentType
 * PUT    payment/status                     PaymentType (enable / disable)
 * DELETE payment         id
 * PUT    payment/sort                       UpdateSort
 * PUT    user/password                      UserPwdDTO
 * PUT    user/phone                         UserPhoneDTO
 * </pre>
 */
public interface Api {

    String TOKEN = "Authorization";

    @GET("table/all")
    Observable<BaseResponseInfo<JsonArray>> getTableData(@Header(TOKEN) String token);

    @GET("table/specify")
    Observable<BaseResponseInfo<JsonArray>> getSpecifyTableData(@Header(TOKEN) String token, @Query("tableName") String tableName);

    @POST("order/upload")
    Observable<BaseResponseInfo<Object>> getUploadTableData(@Header(TOKEN) String token, @Body UploadOrder uploadOrder);

    @GET("order/sale")
    Observable<OrderHeadResponse> getSaleOrders(@Header(TOKEN) String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                @Query("isAsc") String isAsc, @Query("orderByColumn") String orderByColumn,
                                                @Query("orderNo") String orderNo, @Query("key") String key);

    @GET("order/return")
    Observable<OrderHeadResponse> getReturnOrders(@Header(TOKEN) String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                  @Query("isAsc") String isAsc, @Query("orderByColumn") String orderByColumn,
                                                  @Query("orderNo") String orderNo, @Query("key") String key);

    @GET("order/items")
    Observable<BaseResponseInfo<OrderItem>> getOrderItems(@Header(TOKEN) String token, @Query("orderID") int orderID, @Query("type") String type);

    @POST("order/return")
    Observable<BaseResponseInfo<String>> returnGoods(@Header(TOKEN) String token, @Body Dto dto);

    @GET("order/deal")
    Observable<BaseResponseInfo<MemberOrderDeal>> queryOrderDeail(@Header(TOKEN) String token, @Query("outTradeNo") String outTradeNo,
                                                                  @Query("remark") String remark, @Query("sellerRemark") String sellerRemark);

    @GET("member/category")
    Observable<BaseResponseInfo<List<MemberCategoryResponse>>> getMemberCategory(@Header(TOKEN) String token);

    @POST("member/category")
    Observable<BaseResponseInfo<Object>> addMemberLevel(@Header(TOKEN) String token, @Body MemberCategory category);

    @GET("member/list")
    Observable<MemberInfoList> getMemberInfoList(@Header(TOKEN) String token, @Query("orderType") String orderType, @Query("key") String key,
                                                 @Query("current") String current, @Query("size") String size,
                                                 @Query("memberLevel") String memberLevel, @Query("orderField") String orderField);

    @GET("member/page")
    Observable<MemberInfoResponse> getMembers(@Header(TOKEN) String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                              @Query("key") String key, @Query("isAsc") String isAsc,
                                              @Query("orderByColumn") String orderByColumn, @Query("categoryName") String categoryName);

    @GET("member/balance")
    Observable<BaseResponseInfo<MemberInfo>> getMemberBalanceInfo(@Header(TOKEN) String token, @Query("memberId") long memberId);

    @GET("member/center")
    Observable<BaseResponseInfo<MemberCenter>> getMemberCenterData(@Header(TOKEN) String token, @Query("key") String key);

    @GET("member/detail")
    Observable<BaseResponseInfo<MemberCenter>> getMemberData(@Header(TOKEN) String token, @Query("key") String key);

    @GET("member/select")
    Observable<BaseResponseInfo<List<SelectBeen>>> memberSelect(@Header(TOKEN) String token, @Query("name") String name);

    @POST("member")
    Observable<BaseResponseInfo<Object>> createMember(@Header(TOKEN) String token, @Body CreateMember member);

    @PUT("member")
    Observable<BaseResponseInfo<Object>> updateMember(@Header(TOKEN) String token, @Body CreateMember member);

    @POST("member/recharge")
    Observable<BaseResponseInfo<RechargeResponse>> recharge(@Header(TOKEN) String token, @Body Recharge recharge);

    @POST("member/exchange")
    Observable<BaseResponseInfo<MemberRedeem>> exchange(@Header(TOKEN) String token, @Body ExchangeDTO exchange);

    @GET("member/deal")
    Observable<BaseResponseInfo<MemberDealList>> obtainMemberDealList(@Header(TOKEN) String token, @Query("current") int current, @Query("size") int size,
                                                                      @Query("key") String key, @Query("type") String type,
                                                                      @Query("tradeSerial") String tradeSerial, @Query("memberNo") String memberNo,
                                                                      @Query("phone") String phone, @Query("invoiceNum") String invoiceNum);

    @GET("member/deal/order")
    Observable<BaseResponseInfo<MemberOrderDeal>> obtainMemberOrderDeal(@Header(TOKEN) String token, @Query("id") String id);

    @POST("pay/member")
    Observable<BaseResponseInfo<Object>> pay(@Header(TOKEN) String token, @Body MemberPayDTO pay);

    @POST("pay/scan")
    Observable<BaseResponseInfo<PayResuleBean>> scanPay(@Header(TOKEN) String token, @Body ScanDTO scan);

    @GET("pay/query/hf")
    Observable<BaseResponseInfo<HFOrderQueryBean>> queryOrderHF(@Header(TOKEN) String token, @Query("randomStr") String randomStr);

    @GET("pay/query/sqb")
    Observable<BaseResponseInfo<Object>> queryOrderSQB(@Header(TOKEN) String token, @Query("outTradeNo") String outTradeNo);

    @POST("product")
    Observable<BaseResponseInfo<CreateProduct>> addProduct(@Header(TOKEN) String token, @Body Product product);

    @PUT("product")
    Observable<BaseResponseInfo<EditProduct>> editProduct(@Header(TOKEN) String token, @Body EditProductDTO product);

    @GET("product/cloud")
    Observable<BaseResponseInfo<List<Product>>> searchCloudLib(@Header(TOKEN) String token, @Query("name") String name);

    @GET("product/brand/select")
    Observable<BaseResponseInfo<List<SelectBeen>>> brandSelect(@Header(TOKEN) String token, @Query("name") String name, @Query("status") String status);

    @GET("product/category/select")
    Observable<BaseResponseInfo<List<SelectBeen>>> categorySelect(@Header(TOKEN) String token, @Query("name") String name, @Query("status") String status);

    @GET("product/unit/select")
    Observable<BaseResponseInfo<List<SelectBeen>>> unitSelect(@Header(TOKEN) String token, @Query("name") String name, @Query("status") String status);

    @GET("product/method")
    Observable<BaseResponseInfo<Method>> getSaveProductSelect(@Header(TOKEN) String token);

    @GET("oss/policy")
    Observable<BaseResponseInfo<Policy>> getPolicyData(@Header(TOKEN) String token, @Query("type") String type);

    @POST("category/level")
    Observable<BaseResponseInfo<Object>> addProductCategory(@Header(TOKEN) String token, @Body NewLevel level);

    @GET("category/page")
    Observable<ProductCategoryList> obtainProductCategoryList(@Header(TOKEN) String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                             @Query("isAsc") String isAsc, @Query("name") String name,
                                                             @Query("orderByColumn") String orderByColumn);

    @POST("category")
    Observable<BaseResponseInfo<ProductCategoryList.RowsBean>> insertCategory(@Header(TOKEN) String token, @Body ProductCategory category);

    @PUT("category")
    Observable<BaseResponseInfo<Object>> updateCategory(@Header(TOKEN) String token, @Body ProductCategory category);

    @DELETE("category")
    Observable<BaseResponseInfo<Object>> deleteCategory(@Header(TOKEN) String token, @Query("id") String id);

    @PUT("category/sort")
    Observable<BaseResponseInfo<Object>> updateSort(@Header(TOKEN) String token, @Body UpdateSort sort);

    @GET("payment/types")
    Observable<PaymentResponse> getPaymentTypes(@Header(TOKEN) String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("payment/page")
    Observable<PaymentResponse> obtainPaymentList(@Header(TOKEN) String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                  @Query("key") String key, @Query("startTime") String startTime, @Query("endTime") String endTime);

    @POST("payment")
    Observable<BaseResponseInfo<PaymentResponse.RowsBean>> insertPayment(@Header(TOKEN) String token, @Body PaymentType payment);

    @PUT("payment")
    Observable<BaseResponseInfo<Object>> updatePayment(@Header(TOKEN) String token, @Body PaymentType payment);

    @PUT("payment/status")
    Observable<BaseResponseInfo<Object>> enableOrDisable(@Header(TOKEN) String token, @Body PaymentType payment);

    @DELETE("payment")
    Observable<BaseResponseInfo<Object>> deletePayment(@Header(TOKEN) String token, @Query("id") String id);

    @PUT("payment/sort")
    Observable<BaseResponseInfo<Object>> updateSortByPayment(@Header(TOKEN) String token, @Body UpdateSort sort);

    @PUT("user/password")
    Observable<BaseResponseInfo<Object>> changePSW(@Header(TOKEN) String token, @Body UserPwdDTO password);

    @PUT("user/phone")
    Observable<BaseResponseInfo<Object>> changePhone(@Header(TOKEN) String token, @Body UserPhoneDTO phone);
}
