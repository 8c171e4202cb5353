package com.dranevio.databasemodule.constans;

/**
 * @Description: arouter 所有数据库相关path
 */
public interface ARouterDBPath {
    //基础数据
    public static final String basePath = "/database/";
    //base
    public static final String baseServicePath = basePath+"baseService";
    //device
    public static final String deviceServicePath = basePath+"deviceDBService";
    //imageAdvert
    public static final String imageAdvertDBServicePath = basePath+"imageAdvertDBService";
    //marketingEvent
    public static final String marketingEventDBServicePath = basePath+"marketingEventService";
    //member
    public static final String memberDBServicePath = basePath+"memberDBService";
    //order
    public static final String orderDBServicePath = basePath+"orderDBService";
    //paymentType
    public static final String paymentTypeDBServicePath = basePath+"paymentTypeDBService";
    //product
    public static final String productDBServicePath = basePath+"productDBService";
    //user
    public static final String userDBServicePath = basePath+"userDBService";
}
