/*
 * Applies table-sync messages, each keyed by a table name such as xe_product or sys_user, to the
 * local database through an IBaseDBService. resetJsonDate separately rewrites a raw message so
 * that epoch-millisecond fields become formatted date strings. insertData, updateData and
 * deleteData each pick a branch by table name, turn the rows or ids into the matching table beans,
 * and hand the writes to baseService.callInTx as a Callable. User rows arrive as MqttUserInfo and
 * pass through mqttUserInfo2UserTable before any write. Writes to xe_payment_type also post a
 * RefreshPaymentTypes event on the default EventBus, and the three write methods print exceptions
 * instead of rethrowing, so callers get no failure signal.
 */
package com.zenrilix.helper;

import android.text.TextUtils;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.TimeUtils;
import com.zenrilix.event.RefreshPaymentTypes;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.DevicesTable;
import com.dranevio.databasemodule.bean.ImageAdvertTable;
import com.dranevio.databasemodule.bean.MemberCategoryTable;
import com.dranevio.databasemodule.bean.MemberTable;
import com.dranevio.databasemodule.bean.OrganizationTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;
import com.dranevio.databasemodule.bean.ShopTable;
import com.dranevio.databasemodule.bean.UserTable;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.mqttlibrary.bean.MqttUserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so it keeps no state between calls; everything persistent
 * lives behind the baseService passed in.
 */
public class MqttDBHelper {
    /**
     * Parses msg and edits, in place, every row under list[i].dataList: six known timestamp keys
     * holding epoch milliseconds become strings in the pattern yyyy-MM-dd HH:mm:ss, and
     * categoriesID is copied to categoryID. The object returned is the one that was edited.
     */
    public static JSONObject resetJsonDate(String msg) {
        // Stays null if msg is not valid JSON, and in that case null is what the method returns.
        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(msg);
            // A message with no list key is returned parsed but otherwise unchanged.
            if(!msgJson.has("list")) {
                return msgJson;
            }
            JSONArray jsonArray = msgJson.getJSONArray("list");
            if(jsonArray.length() > 0) {
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tableObject = jsonArray.getJSONObject(i);
                    // Each entry of list must carry a dataList array; a missing one throws
                    // JSONException, which stops the walk for this and all later entries.
                    JSONArray dataList = tableObject.getJSONArray("dataList");
                    for(int j = 0; j < dataList.length(); j++) {
                        JSONObject object = dataList.getJSONObject(j);
                        // Every conversion reads the field with getLong, so the value must be a
                        // number or a numeric string. A value of 1500 becomes the formatted text
                        // for the instant 1500 ms after the epoch; a value already holding a date
                        // string cannot be read as a long, throws, and ends the walk there,
                        // leaving earlier rows converted and later ones untouched.
                        if(object.has("update_time")) {
                            object.put("update_time", TimeUtils.millis2String(object.getLong("update_time"), "yyyy-MM-dd HH:mm:ss"));
                        }
                        if(object.has("create_time")) {
                            object.put("create_time", TimeUtils.millis2String(object.getLong("create_time"), "yyyy-MM-dd HH:mm:ss"));
                        }
                        // Snake_case and camelCase spellings are checked separately and each key
                        // is rewritten only when present, so a row carrying both update_time and
                        // updateTime has both converted.
                        if(object.has("updateTime")) {
                            object.put("updateTime", TimeUtils.millis2String(object.getLong("updateTime"), "yyyy-MM-dd HH:mm:ss"));
                        }
                        if(object.has("createTime")) {
                            object.put("createTime", TimeUtils.millis2String(object.getLong("createTime"), "yyyy-MM-dd HH:mm:ss"));
                        }
                        if(object.has("birthday")) {
                            object.put("birthday", TimeUtils.millis2String(object.getLong("birthday"), "yyyy-MM-dd HH:mm:ss"));
                        }
                        if(object.has("expiryDate")) {
                            object.put("expiryDate", TimeUtils.millis2String(object.getLong("expiryDate"), "yyyy-MM-dd HH:mm:ss"));
                        }
                        // categoriesID is copied, not renamed: the row ends up holding both keys,
                        // with categoryID set to the value read as a long, so a numeric string
                        // such as "7" is stored as the number 7.
                        if(object.has("categoriesID")) {
                            object.put("categoryID", object.getLong("categoriesID"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught; after printing it, the method still returns msgJson,
            // which is null when parsing failed or a partly converted object when a later step
            // failed.
            e.printStackTrace();
        }

        return msgJson;
    }

    /**
     * Inserts rows of the named table. Each map in data is one row; the list is turned into JSON
     * once and then parsed back into the bean type chosen by roomName, so the map keys must fit
     * that bean's parsing. An empty name, a null or empty list, or a name not matched below does
     * nothing.
     */
    public static void insertData(final IBaseDBService baseService, final String roomName, List<Map<String, Object>> data) {
        if(TextUtils.isEmpty(roomName)
                || data == null
                || data.size() == 0) {
            return;
        }
        // Serialized once before the branches and kept in a final local so every anonymous
        // Callable below can read it.
        final String json = GsonUtils.objectToJson(data);
        try {
            // The equals call on roomName and the constant-first form behave alike here, because
            // the guard above already returned for a null name.
            if(roomName.equals("sys_user")) {
                // The whole batch goes to callInTx as one Callable, so every row of the message is
                // handled by a single call; any exception it lets out lands in the outer catch.
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // User rows are parsed as MqttUserInfo rather than UserTable and converted
                        // one by one, since the incoming field names and types differ from the
                        // table bean; each converted row is inserted with its own call.
                        List<MqttUserInfo> list = GsonUtils.getModelArrayFormatDateNotNull(json,MqttUserInfo.class);
                        for(int i = 0; i < list.size(); i++) {
                            baseService.insertData2Table(mqttUserInfo2UserTable(list.get(i)));
                        }
                        return true;
                    }
                });
            } else if("xb_organization".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<OrganizationTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,OrganizationTable.class);
                        // The other tables parse straight into their bean type and insert the
                        // whole list in one insertData2Table call.
                        baseService.insertData2Table(list);
                        return true;
                    }
                });
            } else if("xe_product_category".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<ProductCategoryTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ProductCategoryTable.class);
                        baseService.insertData2Table(list);
                        return true;
                    }
                });
            } else if("xe_product".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<ProductTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ProductTable.class);
                        baseService.insertData2Table(list);
                        return true;
                    }
                });
            } else if("xe_product_unit".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<ProductUnitTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ProductUnitTable.class);
                        baseService.insertData2Table(list);
                        return true;
                    }
                });
            } else if("xe_shop".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<ShopTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ShopTable.class);
                        baseService.insertData2Table(list);
                        return true;
                    }
                });
            } else if("xe_member".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<MemberTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,MemberTable.class);
                        baseService.insertData2Table(list);
                        return true;
                    }
                });
            } else if("xe_member_category".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<MemberCategoryTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,MemberCategoryTable.class);
                        baseService.insertData2Table(list);
                        return true;
                    }
                });
            } else if("xe_image_advert".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<ImageAdvertTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ImageAdvertTable.class);
                        baseService.insertData2Table(list);
                        return true;
                    }
                });
            } else if("xe_payment_type".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<PaymentTypeTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,PaymentTypeTable.class);
                        baseService.insertData2Table(list);
                        // Posted only after insertData2Table returns normally; if the insert
                        // throws, no refresh event is sent.
                        EventBus.getDefault().post(new RefreshPaymentTypes());
                        return true;
                    }
                });
            } else if(roomName.equals("xe_devices")) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<DevicesTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,DevicesTable.class);
                        baseService.insertData2Table(list);
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            // Errors from serializing, parsing or writing are printed and swallowed, so the caller
            // cannot tell whether any row was stored.
            e.printStackTrace();
        }
    }

    /**
     * Follows insertData with the same guard, table names and parsing, but writes through
     * updateData2Table; the one extra rule is for xe_product, where zero prices are filled from
     * the stored row before the write.
     */
    public static void updateData(final IBaseDBService baseService, String roomName, List<Map<String, Object>> data) {
        if(TextUtils.isEmpty(roomName)
                || data == null
                || data.size() == 0) {
            return;
        }
        final String json = GsonUtils.objectToJson(data);
        try {
            if(roomName.equals("sys_user")) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // As on insert, user rows go through mqttUserInfo2UserTable and are
                        // updated one call per row.
                        List<MqttUserInfo> list = GsonUtils.getModelArrayFormatDateNotNull(json,MqttUserInfo.class);
                        for(int i = 0; i < list.size(); i++) {
                            baseService.updateData2Table(mqttUserInfo2UserTable(list.get(i)));
                        }
                        return true;
                    }
                });
            } else if("xb_organization".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<OrganizationTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,OrganizationTable.class);
                        baseService.updateData2Table(list);
                        return true;
                    }
                });
            } else if("xe_product_category".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<ProductCategoryTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ProductCategoryTable.class);
                        baseService.updateData2Table(list);
                        return true;
                    }
                });
            } else if("xe_product".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The product service is looked up through ARouterServiceHelper each time
                        // this Callable runs, not cached between calls.
                        IProductDBService productService = ARouterServiceHelper.provide(IProductDBService.class);
                        List<ProductTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ProductTable.class);
                        // Example: an update carrying price 0 and purchasePrice 5 keeps
                        // purchasePrice 5 and takes price from the stored product with the same id
                        // and orgID; if both are 0, the stored row is queried twice, once per
                        // field.
                        for(int i = 0; i < list.size(); i++) {
                            ProductTable productTable = list.get(i);
                            // A zero price in the update means "unchanged": keep the stored one
                            if(productTable.getPrice() == 0) {
                                // The lookup uses both id and orgID taken from the incoming row,
                                // so both must be present in the update for the stored product to
                                // be found.
                                ProductTable bQueryProduct = productService.selectProductInfo(productTable.getId(), productTable.getOrgID());
                                productTable.setPrice(bQueryProduct.getPrice());
                            }
                            if(productTable.getPurchasePrice() == 0) {
                                ProductTable bQueryProduct = productService.selectProductInfo(productTable.getId(), productTable.getOrgID());
                                productTable.setPurchasePrice(bQueryProduct.getPurchasePrice());
                            }
                        }
                        // The list is written only after every row's prices are patched, in one
                        // updateData2Table call.
                        baseService.updateData2Table(list);
                        return true;
                    }
                });
            } else if("xe_product_unit".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<ProductUnitTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ProductUnitTable.class);
                        baseService.updateData2Table(list);
                        return true;
                    }
                });
            } else if("xe_shop".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<ShopTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ShopTable.class);
                        baseService.updateData2Table(list);
                        return true;
                    }
                });
            } else if("xe_member".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<MemberTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,MemberTable.class);
                        baseService.updateData2Table(list);
                        return true;
                    }
                });
            } else if("xe_member_category".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<MemberCategoryTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,MemberCategoryTable.class);
                        baseService.updateData2Table(list);
                        return true;
                    }
                });
            } else if("xe_image_advert".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<ImageAdvertTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,ImageAdvertTable.class);
                        baseService.updateData2Table(list);
                        return true;
                    }
                });
            } else if("xe_payment_type".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<PaymentTypeTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,PaymentTypeTable.class);
                        baseService.updateData2Table(list);
                        // As on insert, the refresh event follows the write and is skipped if the
                        // update throws.
                        EventBus.getDefault().post(new RefreshPaymentTypes());
                        return true;
                    }
                });
            } else if(roomName.equals("xe_devices")) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        List<DevicesTable> list = GsonUtils.getModelArrayFormatDateNotNull(json,DevicesTable.class);
                        baseService.updateData2Table(list);
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            // Same handling as insertData: failures are printed and the method returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows of the named table by id. ids is a comma-separated list of numeric ids; each
     * one becomes a fresh bean with only its id set, which is passed to deleteData2TableWithId. An
     * empty name, empty ids, or a name not matched below does nothing.
     */
    public static void deleteData(final IBaseDBService baseService, final String roomName, final String ids) {
        if(TextUtils.isEmpty(roomName)
                || TextUtils.isEmpty(ids)) {
            return;
        }
        try {
            if(roomName.equals("sys_user")) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // Example: "12,x,15" splits into three parts; 12 and 15 are deleted, while
                        // x makes parseLong throw and is skipped. Long.parseLong does not trim, so
                        // in "12, 15" the part " 15" is skipped too, and the empty part produced
                        // by ",," fails the same way.
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            // The per-id try keeps one bad id from stopping the loop or escaping
                            // the Callable, so the remaining ids are still deleted.
                            try {
                                UserTable userTable = new UserTable();
                                userTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(userTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            } else if("xb_organization".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                OrganizationTable organizationTable = new OrganizationTable();
                                organizationTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(organizationTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            } else if("xe_product_category".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                ProductCategoryTable productCategoryTable = new ProductCategoryTable();
                                productCategoryTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(productCategoryTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            } else if("xe_product".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                ProductTable productTable = new ProductTable();
                                productTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(productTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            } else if("xe_product_unit".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                ProductUnitTable productUnitTable = new ProductUnitTable();
                                productUnitTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(productUnitTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            } else if("xe_shop".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                ShopTable shopTable = new ShopTable();
                                shopTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(shopTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            } else if("xe_member".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                MemberTable memberTable = new MemberTable();
                                memberTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(memberTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            } else if("xe_member_category".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                MemberCategoryTable memberCategoryTable = new MemberCategoryTable();
                                memberCategoryTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(memberCategoryTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            } else if("xe_image_advert".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                ImageAdvertTable imageAdvertTable = new ImageAdvertTable();
                                imageAdvertTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(imageAdvertTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            } else if("xe_payment_type".equals(roomName)) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                // Same per-id pattern as the other tables, with a PaymentTypeTable
                                // bean carrying only the parsed id.
                                PaymentTypeTable memberTable = new PaymentTypeTable();
                                memberTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(memberTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Posted once after the loop, whether or not anything was deleted, even
                        // when every id failed to parse.
                        EventBus.getDefault().post(new RefreshPaymentTypes());
                        return true;
                    }
                });
            } else if(roomName.equals("xe_devices")) {
                baseService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        String[] idArray = ids.split(",");
                        for(int i = 0; i < idArray.length; i++) {
                            try {
                                // Device rows follow the same pattern, one DevicesTable bean per
                                // parsed id.
                                DevicesTable deviceTable = new DevicesTable();
                                deviceTable.setId(Long.parseLong(idArray[i]));
                                baseService.deleteData2TableWithId(deviceTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions that escape callInTx are printed here; per-id failures never reach this
            // point because the inner catch handles them.
            e.printStackTrace();
        }
    }

    /**
     * Copies an MqttUserInfo into a new UserTable. user_id is written both as the row id and as
     * userID, so for synced users the two always match; createTime is turned from a date object
     * into text with TimeUtils.date2String.
     */
    private static UserTable mqttUserInfo2UserTable(MqttUserInfo mqttUserInfo) {
        UserTable userTable = new UserTable();
        userTable.setId(mqttUserInfo.getUser_id());
        userTable.setUserID(mqttUserInfo.getUser_id());
        userTable.setUserName(mqttUserInfo.getUser_name());
        userTable.setPhoneNumber(mqttUserInfo.getPhonenumber());
        userTable.setCreateBy(mqttUserInfo.getCreate_by());
        userTable.setCreateTime(TimeUtils.date2String(mqttUserInfo.getCreate_time()));
        // userType, delFlag and status arrive as strings and are parsed in this order inside one
        // try: if user_type is not a number, none of the three is set; if only del_flag fails,
        // userType is already set but delFlag and status are not. The fields copied after the try
        // are set either way.
        try {
            userTable.setUserType(Integer.parseInt(mqttUserInfo.getUser_type()));
            userTable.setDelFlag(Integer.parseInt(mqttUserInfo.getDel_flag()));
            userTable.setStatus(Integer.parseInt(mqttUserInfo.getStatus()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        userTable.setLastLoginIp(mqttUserInfo.getLogin_ip());
        userTable.setMinDiscount(mqttUserInfo.getMin_discount());
        userTable.setNickName(mqttUserInfo.getNick_name());
        userTable.setOrgID(mqttUserInfo.getOrgID());
        userTable.setPassword(mqttUserInfo.getPassword());
        userTable.setRemark(mqttUserInfo.getRemark());
        userTable.setManageOpenid(mqttUserInfo.getManageOpenid());
        userTable.setReportOpenid(mqttUserInfo.getReportOpenid());
        // The shop id comes from the xe_shop_id field of the incoming user, the last field copied
        // before the bean is returned.
        userTable.setShopID(mqttUserInfo.getXe_shop_id());
        return userTable;
    }
}
