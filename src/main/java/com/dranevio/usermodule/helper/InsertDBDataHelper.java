/*
 * Replaces the local copy of each downloaded reference list with the rows for the current
 * merchant. Each insert method first maps the downloaded bean list into database table entities
 * field by field, converting date strings where needed. It then, inside one callInTx call, deletes
 * the table's rows whose OrgID column equals the logged-in user's OrgID and inserts the new
 * entities. deleteSpecify is the shared delete step, built from a table name and the OrgID column
 * name. Failures inside the transaction call are printed and swallowed, so callers get no result
 * or error back.
 */
package com.dranevio.usermodule.helper;

import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.TimeUtils;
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
import com.dranevio.databasemodule.dao.DevicesTableDao;
import com.dranevio.databasemodule.dao.ImageAdvertTableDao;
import com.dranevio.databasemodule.dao.MemberCategoryTableDao;
import com.dranevio.databasemodule.dao.MemberTableDao;
import com.dranevio.databasemodule.dao.OrganizationTableDao;
import com.dranevio.databasemodule.dao.PaymentTypeTableDao;
import com.dranevio.databasemodule.dao.ProductCategoryTableDao;
import com.dranevio.databasemodule.dao.ProductTableDao;
import com.dranevio.databasemodule.dao.ProductUnitTableDao;
import com.dranevio.databasemodule.dao.ShopTableDao;
import com.dranevio.databasemodule.dao.UserTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.usermodule.bean.Devices;
import com.dranevio.usermodule.bean.ImageAdvert;
import com.dranevio.usermodule.bean.Member;
import com.dranevio.usermodule.bean.MemberCategory;
import com.dranevio.usermodule.bean.Organization;
import com.dranevio.usermodule.bean.PaymentType;
import com.dranevio.usermodule.bean.Product;
import com.dranevio.usermodule.bean.ProductCategory;
import com.dranevio.usermodule.bean.ProductUnit;
import com.dranevio.usermodule.bean.Shop;
import com.dranevio.usermodule.bean.UserInfo;
import com.dranevio.usermodule.manager.UserModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Has only static methods and no fields; the OrgID used for deletion is read from
 * UserModuleManager each time deleteSpecify runs, not passed in.
 */
public class InsertDBDataHelper {

    /**删除指定表中属于当前商户（OrgID）的数据*/
    public static void deleteSpecify(String tableName, String columnNames) {
        // Builds raw SQL by joining strings; for tableName "xe_shop" and an OrgID of 12 the
        // statement ends "where <OrgID column> = 12". The OrgID is appended without quotes, so it
        // is compared as a literal value. Only rows of the logged-in user's merchant are removed,
        // whatever OrgID the incoming rows carry.
        DBHelper.getInstance().getDaoSession().getDatabase()
                .execSQL("delete from " + tableName + "  where " + columnNames
                + " = " + UserModuleManager.getInstance().getUserInfo().getOrgID());
    }

    /**插入支付方式数据*/
    public static void insertPaymentType(final IBaseDBService baseService, final List<PaymentType> AllDataList) {

        // The entity list is built before the transaction and outside the try, so an exception
        // while mapping leaves the method before anything is deleted, and that exception reaches
        // the caller.
        final List<PaymentTypeTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            PaymentType paymentType = AllDataList.get(i);
            PaymentTypeTable table = new PaymentTypeTable();
            table.setId(paymentType.getId());
            table.setCode(paymentType.getCode());
            table.setName(paymentType.getName());
            table.setStatus(paymentType.getStatus());
            table.setDeleteStatus(paymentType.getDeleteStatus());
            table.setSort(paymentType.getSort());
            table.setCreateBy(paymentType.getCreateBy());
            // Payment type times go through strToDateLong, while the other tables use
            // DateConventUtil.getDate, so the two parsers may expect different string formats.
            table.setCreateTime(DateConventUtil.strToDateLong(paymentType.getCreateTime()));
            table.setUpdateBy(paymentType.getUpdateBy());
            table.setUpdateTime(DateConventUtil.strToDateLong(paymentType.getUpdateTime()));
            table.setOrgID(paymentType.getOrgID());
            tableList.add(table);
        }
        try {
            // The Boolean returned by the callable is not used; callInTx is called only so that
            // the delete and the insert run together.
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Delete must come before insert: in the reverse order the freshly inserted
                    // rows of this merchant would be removed at once. With an empty input list the
                    // delete still runs, so an empty download clears the merchant's rows.
                    deleteSpecify("xe_payment_type", PaymentTypeTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });

        } catch (Exception e) {
            // Any exception from the delete or the insert is only printed; the method returns
            // normally, so callers cannot tell whether the table was refreshed.
            e.printStackTrace();
        }
    }

    /**插入图片广告数据*/
    public static void insertImageAdvert(final IBaseDBService baseService, final List<ImageAdvert> AllDataList) {

        final List<ImageAdvertTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            ImageAdvert imageAdvert = AllDataList.get(i);
            ImageAdvertTable table = new ImageAdvertTable();
            // Only name, address, type and OrgID are copied; no Id is set on the advert entity.
            table.setName(imageAdvert.getName());
            table.setAddress(imageAdvert.getAddress());
            table.setType(imageAdvert.getType());
            table.setOrgID(imageAdvert.getOrgID());
            tableList.add(table);
        }
        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    deleteSpecify("xe_image_advert", ImageAdvertTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**插入会员类型表数据*/
    public static void insertMemberCategory(final IBaseDBService baseService, final List<MemberCategory> AllDataList) {

        final List<MemberCategoryTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            MemberCategory memberCategory = AllDataList.get(i);
            MemberCategoryTable table = new MemberCategoryTable();
            table.setId(memberCategory.getId());
            table.setCode(memberCategory.getCode());
            table.setName(memberCategory.getName());
            table.setDiscountRate(memberCategory.getDiscountRate());
            table.setDeleteStatus(memberCategory.getDeleteStatus());
            table.setCreateBy(memberCategory.getCreateBy());
            // Member category, member, shop, product, unit, category and organization create times
            // are all parsed with getDate.
            table.setCreateTime(DateConventUtil.getDate(memberCategory.getCreateTime()));
            table.setOrgID(memberCategory.getOrgID());
            tableList.add(table);
        }
        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    deleteSpecify("xe_member_category", MemberCategoryTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**插入会员表数据*/
    public static void insertMember(final IBaseDBService baseService, final List<Member> AllDataList) {

        final List<MemberTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            Member member = AllDataList.get(i);
            MemberTable table = new MemberTable();
            table.setId(member.getId());
            table.setCode(member.getCode());
            table.setPhone(member.getPhone());
            table.setMemberCategoryID(member.getMemberCategoryID());
            table.setName(member.getName());
            // Birthday and expiry date share one try block, so if the birthday fails to parse, the
            // expiry date is skipped too. The error is printed and the remaining fields are still
            // copied.
            try {
                // A null birthday or expiry string leaves the entity field unset instead of being
                // parsed.
                if (member.getBirthday() != null){
                    table.setBirthday(TimeUtils.string2Date(member.getBirthday()));
                }
                if (member.getExpiryDate() != null){
                    table.setExpiryDate(TimeUtils.string2Date(member.getExpiryDate()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            table.setGender(member.getGender());
            table.setStatus(member.getStatus());
            table.setDeleteStatus(member.getDeleteStatus());
            table.setCreateBy(member.getCreateBy());
            table.setCreateTime(DateConventUtil.getDate(member.getCreateTime()));
            table.setOrgID(member.getOrgID());
            tableList.add(table);
        }
        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Members of the current merchant are removed before the new list is inserted,
                    // in the same callInTx call.
                    deleteSpecify("xe_member", MemberTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**插入商铺表数据*/
    public static void insertShop(final IBaseDBService baseService, final List<Shop> AllDataList) {

        final List<ShopTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            Shop shop = AllDataList.get(i);
            ShopTable table = new ShopTable();
            table.setId(shop.getId());
            table.setCode(shop.getCode());
            table.setName(shop.getName());
            table.setContact(shop.getContact());
            table.setPhone(shop.getPhone());
            table.setProvince(shop.getProvince());
            table.setCity(shop.getCity());
            table.setDistrict(shop.getDistrict());
            table.setAddress(shop.getAddress());
            table.setStatus(shop.getStatus());
            table.setDeleteStatus(shop.getDeleteStatus());
            table.setCreateBy(shop.getCreateBy());
            table.setCreateTime(DateConventUtil.getDate(shop.getCreateTime()));
            table.setUpdateBy(shop.getUpdateBy());
            table.setUpdateTime(DateConventUtil.getDate(shop.getUpdateTime()));
            table.setOrgID(shop.getOrgID());
            tableList.add(table);
        }
        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    deleteSpecify("xe_shop", ShopTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**插入商品表数据*/
    public static void insertProduct(final IBaseDBService baseService, final List<Product> AllDataList) {

        final List<ProductTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            Product product = AllDataList.get(i);
            ProductTable table = new ProductTable();
            table.setId(product.getId());
            table.setCode(product.getCode());
            table.setName(product.getName());
            table.setMnemonics(product.getMnemonics());
            table.setImage(product.getImage());
            table.setPrice(product.getPrice());
            table.setPurchasePrice(product.getPurchasePrice());
            table.setDiscount(product.getDiscount());
            table.setGive(product.getGive());
            table.setStatus(product.getStatus());
            table.setDeleteStatus(product.getDeleteStatus());
            table.setPricingMethod(product.getPricingMethod());
            table.setType(product.getType());
            table.setIsStock(product.getIsStock());
            // The bean's getCategoriesID and getunitID feed the entity's CategoryID and UnitID
            // fields.
            table.setCategoryID(product.getCategoriesID());
            table.setBrandID(product.getBrandID());
            table.setUnitID(product.getunitID());
            table.setCreateWay(product.getCreateWay());
            table.setCreateBy(product.getCreateBy());
            table.setCreateTime(DateConventUtil.getDate(product.getCreateTime()));
            table.setUpdateBy(product.getUpdateBy());
            table.setUpdateTime(DateConventUtil.getDate(product.getUpdateTime()));
            table.setOrgID(product.getOrgID());
            tableList.add(table);
        }
        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    deleteSpecify("xe_product", ProductTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**插入商品单位表数据*/
    public static void insertProductUnitTable(final IBaseDBService baseService, final List<ProductUnit> AllDataList) {
        // Here the try also covers the mapping loop, so a conversion error is printed and
        // swallowed instead of reaching the caller. The delete is never reached, and the existing
        // unit rows stay as they were.
        try {
            final List<ProductUnitTable> tableList = new ArrayList<>();
            for (int i = 0; i < AllDataList.size(); i++) {
                ProductUnit productUnit = AllDataList.get(i);
                ProductUnitTable table = new ProductUnitTable();
                table.setId(productUnit.getId());
                table.setCode(productUnit.getCode());
                table.setName(productUnit.getName());
                table.setStatus(productUnit.getStatus());
                table.setDeleteStatus(productUnit.getDeleteStatus());
                table.setIsSystem(productUnit.getIsSystem());
                table.setRemark(productUnit.getRemark());
                table.setCreateBy(productUnit.getCreateBy());
                table.setCreateTime(DateConventUtil.getDate(productUnit.getCreateTime()));
                table.setUpdateBy(productUnit.getUpdateBy());
                table.setUpdateTime(DateConventUtil.getDate(productUnit.getUpdateTime()));
                table.setOrgID(productUnit.getOrgID());
                tableList.add(table);
            }
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    deleteSpecify("xe_product_unit", ProductUnitTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**插入商品分类表数据*/
    public static void insertProductCategory(final IBaseDBService baseService, final List<ProductCategory> AllDataList) {

        final List<ProductCategoryTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            ProductCategory productCategory = AllDataList.get(i);
            ProductCategoryTable table = new ProductCategoryTable();
            table.setId(productCategory.getId());
            table.setCode(productCategory.getCode());
            table.setName(productCategory.getName());
            table.setDeleteStatus(productCategory.getDeleteStatus());
            table.setCreateBy(productCategory.getCreateBy());
            table.setCreateTime(DateConventUtil.getDate(productCategory.getCreateTime()));
            table.setUpdateBy(productCategory.getUpdateBy());
            table.setUpdateTime(DateConventUtil.getDate(productCategory.getUpdateTime()));
            table.setOrgID(productCategory.getOrgID());
            table.setSort(productCategory.getSort());
            table.setStatus(productCategory.getStatus());
            table.setDeleteStatus(productCategory.getDeleteStatus());
            tableList.add(table);
        }
        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Categories are replaced for the current merchant in one callInTx call, with
                    // the same delete-then-insert order as the other tables.
                    deleteSpecify("xe_product_category", ProductCategoryTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**插入设备数据*/
    public static void insertDevices(final IBaseDBService baseService, final List<Devices> AllDataList) {

        final List<DevicesTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            Devices devices = AllDataList.get(i);
            DevicesTable table = new DevicesTable();
            table.setId(devices.getId());
            table.setCode(devices.getCode());
            table.setMacCode(devices.getMacCode());
            table.setCreateBy(devices.getCreateBy());
            // Device create and update times are set to the moment of import, not taken from the
            // downloaded data.
            table.setCreateTime(DateConventUtil.getNowDate());
            table.setUpdateBy(devices.getUpdateBy());
            table.setUpdateTime(DateConventUtil.getNowDate());
            table.setOrgID(devices.getOrgID());
            tableList.add(table);
        }
        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    deleteSpecify("xe_devices", DevicesTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertOrganizationDB(final IBaseDBService baseService, final List<Organization> AllDataList) {

        final List<OrganizationTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            Organization organization = AllDataList.get(i);
            OrganizationTable table = new OrganizationTable();
            table.setCode(organization.getCode());
            // The organization id fills both the primary key (as a long) and OrgID. Deleting by
            // OrgID therefore removes the stored row for the logged-in merchant's own
            // organization.
            table.setId((long) organization.getId());
            table.setOrgID(organization.getId());
            table.setName(organization.getName());
            table.setContact(organization.getContact());
            table.setAddress(organization.getAddress());
            table.setPhone(organization.getPhone());
            table.setEmail(organization.getEmail());
            table.setPassword(organization.getPassword());
            // District, industry id and industry name are not in the downloaded bean, so fixed
            // defaults are stored: empty strings and -1.
            table.setDistrict("");
            table.setIndustryId(-1);
            table.setIndustryName("");
            table.setProvince(organization.getProvince());
            table.setCity(organization.getCity());

            table.setStatus(organization.getStatus());
            table.setDeleteStatus(organization.getDeleteStatus());
            table.setCreateBy(organization.getCreateBy());
            table.setCreateTime(DateConventUtil.getDate(organization.getCreateTime()));
            tableList.add(table);
        }
        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The organization table uses the xb_ prefix, unlike the xe_ tables above, but
                    // is cleared by the same OrgID rule.
                    deleteSpecify("xb_organization", OrganizationTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 往本地数据库插入用户信息，插入前先删除当前商户的用户
     */
    public static void insertUserDB(final IBaseDBService baseService, final List<UserInfo> AllDataList, final boolean updateDateble, final String userId) {

        final List<UserTable> tableList = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            UserInfo userInfo = AllDataList.get(i);
            UserTable table = new UserTable();
            table.setId(userInfo.getUser_id());
            // CreateBy takes the user's creator, and both Id and UserID take the same user_id.
            table.setCreateBy(userInfo.getCreate_by());
            // Create, update and last-login times are passed straight through without going
            // through DateConventUtil.
            table.setCreateTime(userInfo.getCreate_time());
            // Integer.parseInt runs outside any try, so a null or non-numeric del_flag or status
            // throws out of the method before the delete, leaving sys_user unchanged.
            table.setDelFlag(Integer.parseInt(userInfo.getDel_flag()));
            table.setUserID(userInfo.getUser_id());
            table.setOrgID(userInfo.getOrgID());
            table.setShopID(userInfo.getXe_shop_id());
            table.setUserName(userInfo.getUser_name());
            table.setNickName(userInfo.getNick_name());
            table.setReportOpenid(userInfo.getReportOpenid());
            table.setPhoneNumber(userInfo.getPhonenumber());
            table.setPassword(userInfo.getPassword());
            table.setStatus(Integer.parseInt(userInfo.getStatus()));
            table.setMinDiscount(userInfo.getMin_discount());
            table.setLastLoginDate(userInfo.getLogin_date());
            table.setUpdateTime(userInfo.getUpdate_time());
            table.setUpdateBy(userInfo.getUpdate_by());
            table.setRemark(userInfo.getRemark());
            tableList.add(table);
        }

        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {

                    // Removes every user of the logged-in merchant before inserting; users of
                    // other merchants stay in sys_user.
                    deleteSpecify("sys_user", UserTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(tableList);

                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
