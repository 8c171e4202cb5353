/*
 * Static helpers run basic greenDAO reads and writes against one table by looking up the DAO that
 * DBHelper returns for an entity class. That class is either given directly or taken from the
 * runtime class of the passed object or of the first list element. When no DAO is found, each
 * operation returns false, zero or null instead of doing any work. Queries filtered by
 * organization or by id pick their column Property through two table-name switches, which fall
 * back to generic properties for names they do not list. callInTx groups several of these calls
 * into one session transaction, and the clearCache overloads drop cached entities so later loads
 * read from the database.
 */
package com.dranevio.databasemodule.helper;

import com.dv.baselibrary.GsonUtils;
import com.dranevio.databasemodule.bean.OnlyIdInfo;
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

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 主要用来管理数据库对单个表的一些操作,例如获取某张表的全部数据,插入很多条数据,增删改查单条数据等等.
 * 注意:对表的操作建议采用事务的方式执行.
 */
public class DBActionHelper {

    /**
     * Fallback primary-key property on column "id", used by getPropertyId for any table name it
     * does not list.
     */
    private static final Property Id = new Property(0, Long.class, "id", true, "id");
    /**
     * Fallback organization property on column "orgID", used in where clauses for tables that
     * getPropertyOrgId does not list.
     */
    private static final Property OrgID = new Property(7, long.class, "orgID", false, "orgID");

    /**
     * 清理某张表的内存缓存
     */
    public static<T> void clearCache(Class<T> table){
        // Detaching drops this DAO's cached entities, so the next load builds fresh objects from
        // the database rows.
        AbstractDao targetDaoWithTableClass = DBHelper.getInstance().getTargetDaoWithTableClass(table);
        targetDaoWithTableClass.detachAll();
    }

    /**
     * 清理所有的内存缓存
     */
    public static void clearCache(){
        // Clears the cached entities of every DAO in the session at once, not just one table as in
        // the overload above.
        DBHelper.getInstance().getDaoSession().clear();
    }

    /**
     * Runs the callable inside one database transaction of the session and returns its result; an
     * exception from the callable ends the transaction without committing and is passed on to the
     * caller.
     */
    public static <T> T callInTx(Callable<T> callable) throws Exception{
        return DBHelper.getInstance().getDaoSession().callInTx(callable);
    }

    /**
     * 获取表内总数
     */
    public static <T> long selectTableAllDataCount(Class<T> table){
        // Stays 0 when no DAO exists, so an unknown class looks the same as an empty table.
        long size = 0;
        AbstractDao targetDaoWithTableClass = DBHelper.getInstance().getTargetDaoWithTableClass(table);
        if(targetDaoWithTableClass != null){
            size = targetDaoWithTableClass.count();
        }
        return size;
    }

    public static<T> List<T> selectTableAllData(Class<T> table){
        // Stays null when no DAO exists, so callers must handle null as well as an empty list.
        List list = null;
        AbstractDao targetDaoWithTableClass = DBHelper.getInstance().getTargetDaoWithTableClass(table);
        if(targetDaoWithTableClass != null){
            list = targetDaoWithTableClass.loadAll();
        }
        return list;
    }

    /**
     * Counts rows whose organization column equals orgID, with the column chosen from the DAO's
     * table name.
     */
    private static long getCountWithOrgID(AbstractDao dao, long orgID){
        QueryBuilder queryBuilder = dao.queryBuilder().where(getPropertyOrgId(dao.getTablename()).eq(orgID));
        return queryBuilder.count();
    }

    /**
     * The raw QueryBuilder's list is returned as List<T>, so its element type comes from the DAO,
     * not from T.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> getDataWithOrgID(AbstractDao dao, long orgID){
        QueryBuilder queryBuilder = dao.queryBuilder().where(getPropertyOrgId(dao.getTablename()).eq(orgID));
        return queryBuilder.build().list();
    }

    /**
     * Restricts the count to one organization; for example, orgID 5 counts only rows with orgID =
     * 5. The result is also 0 when no DAO exists.
     */
    public static<T> long selectTableAllDataCount(Class<T> table, long orgID){
        long size = 0;
        AbstractDao targetDaoWithTableClass = DBHelper.getInstance().getTargetDaoWithTableClass(table);
        if(targetDaoWithTableClass != null){
            size = getCountWithOrgID(targetDaoWithTableClass, orgID);
        }
        return size;
    }

    /**
     * Returns only the rows for the given organization, or null when no DAO exists.
     */
    public static<T> List<T> selectTableAllData(Class<T> table, long orgID){
        List list = null;
        AbstractDao targetDaoWithTableClass = DBHelper.getInstance().getTargetDaoWithTableClass(table);
        if(targetDaoWithTableClass != null){
            list = getDataWithOrgID(targetDaoWithTableClass, orgID);
        }
        return list;
    }

    /**
     * 添加单条数据
     */
    public static boolean insertData2Table(Object object){
        // The DAO is picked from the object's runtime class, so the object must be a mapped entity
        // and not null.
        Class<?> aClass = object.getClass();
        AbstractDao dao = DBHelper.getInstance().getTargetDaoWithTableClass(aClass);
        if(dao != null){
            // insertOrReplace returns the row id of the stored row; only a result above 0 is
            // reported as true.
            long l = dao.insertOrReplace(object);
            return l > 0;
        }
        return false;
    }

    public static boolean insertData2Table(List objects){
        // A null or empty list returns false without touching the database.
        if (objects == null || objects.size() == 0){
            return false;
        }
        // Only the first element decides the DAO, so every element must be of that same entity
        // class and the first must not be null.
        Object item = objects.get(0);
        Class<?> aClass = item.getClass();
        AbstractDao dao = DBHelper.getInstance().getTargetDaoWithTableClass(aClass);
        if(dao != null){
            // Inserts or replaces all elements in one transaction; true means the call returned,
            // not that every row changed.
            dao.insertOrReplaceInTx(objects);
            return true;
        }
        return false;
    }

    /**
     * 修改传入主键对应的数据
     */
    public static boolean updateData2Table(Object object){
        // The update finds its row by the entity's primary key.
        Class<?> aClass = object.getClass();
        AbstractDao dao = DBHelper.getInstance().getTargetDaoWithTableClass(aClass);
        if(dao != null){
            dao.update(object);
            // True is returned once the DAO is found, whatever number of rows the update touched.
            return true;
        }
        return false;
    }

    public static boolean updateData2Table(List objects){
        if (objects == null || objects.size() == 0){
            return false;
        }
        Object item = objects.get(0);
        Class<?> aClass = item.getClass();
        AbstractDao dao = DBHelper.getInstance().getTargetDaoWithTableClass(aClass);
        if(dao != null){
            // Updates every element in one transaction, with the DAO again taken from the first
            // element.
            dao.updateInTx(objects);
            return true;
        }
        return false;
    }

    /**
     * 将某条数据删除
     */
    public static boolean deleteData2Table(Object object){
        Class<?> aClass = object.getClass();
        AbstractDao dao = DBHelper.getInstance().getTargetDaoWithTableClass(aClass);
        if(dao != null){
            // Deletes by the entity's key; true does not confirm that a matching row existed.
            dao.delete(object);
            return true;
        }
        return false;
    }

    /**
     * Deletes by id without needing the DAO's own instance of the entity. The object is written to
     * JSON and read back as OnlyIdInfo to take only its id, the matching row is loaded, and that
     * loaded entity is deleted. The method returns false when the id cannot be read or no row
     * matches; if more than one row matches, unique() throws.
     */
    public static boolean deleteData2TableWithId(Object object){
        Class<?> aClass = object.getClass();
        AbstractDao dao = DBHelper.getInstance().getTargetDaoWithTableClass(aClass);
        if(dao != null){
            String s = GsonUtils.objectToJson(object);
            OnlyIdInfo modle = GsonUtils.getModel(s, OnlyIdInfo.class);
            if (modle == null)return false;
            //按id查出表中对应的记录再删除
            QueryBuilder queryBuilder = dao.queryBuilder().where(getPropertyId(dao.getTablename()).eq(modle.getId()));
            Object unique = queryBuilder.build().unique();
            if (unique == null) return false;
            dao.delete(unique);
            return true;
        }
        return false;
    }

    /**
     * 将多条数据删除
     */
    public static boolean deleteData2Table(List objects){
        if (objects == null || objects.size() == 0){
            return false;
        }
        Object item = objects.get(0);
        Class<?> aClass = item.getClass();
        AbstractDao dao = DBHelper.getInstance().getTargetDaoWithTableClass(aClass);
        if(dao != null){
            // Deletes all elements by their keys in one transaction.
            dao.deleteInTx(objects);
            return true;
        }
        return false;
    }

    /**
     * 删除表内全部数据
     */
    public static<T> boolean deleteAllData(Class<T> tClass){
        AbstractDao dao = DBHelper.getInstance().getTargetDaoWithTableClass(tClass);
        if(dao != null){
            // Removes every row of the table and also clears the DAO's cached entities.
            dao.deleteAll();
            return true;
        }
        return false;
    }

    /**
     * Maps a table name to its generated id Property. For example, "xe_product" gives
     * ProductTableDao.Properties.Id, while a name that is not listed gets the shared fallback Id.
     */
    private static Property getPropertyId(String tableName){
        Property property = Id;
        if (tableName.equals("sys_user")){
            property = UserTableDao.Properties.Id;
        }else if ("xb_organization".equals(tableName)){
            property = OrganizationTableDao.Properties.Id;
        }else if ("xe_product_category".equals(tableName)){
            property = ProductCategoryTableDao.Properties.Id;
        }else if ("xe_product".equals(tableName)){
            property = ProductTableDao.Properties.Id;
        }else if ("xe_product_unit".equals(tableName)){
            property = ProductUnitTableDao.Properties.Id;
        }else if ("xe_shop".equals(tableName)){
            property = ShopTableDao.Properties.Id;
        }else if ("xe_member".equals(tableName)){
            property = MemberTableDao.Properties.Id;
        }else if ("xe_member_category".equals(tableName)){
            property = MemberCategoryTableDao.Properties.Id;
        }else if ("xe_image_advert".equals(tableName)){
            property = ImageAdvertTableDao.Properties.Id;
        }else if ("xe_payment_type".equals(tableName)){
            property = PaymentTypeTableDao.Properties.Id;
        }else if (tableName.equals("xe_devices")){
            property = DevicesTableDao.Properties.Id;
        }
        return property;
    }

    /**
     * Does the same mapping for the organization column: listed tables get their DAO's OrgID
     * property, and any other table gets the fallback OrgID.
     */
    private static Property getPropertyOrgId(String tableName){
        Property property = OrgID;
        if (tableName.equals("sys_user")){
            property = UserTableDao.Properties.OrgID;
        }else if ("xb_organization".equals(tableName)){
            property = OrganizationTableDao.Properties.OrgID;
        }else if ("xe_product_category".equals(tableName)){
            property = ProductCategoryTableDao.Properties.OrgID;
        }else if ("xe_product".equals(tableName)){
            property = ProductTableDao.Properties.OrgID;
        }else if ("xe_product_unit".equals(tableName)){
            property = ProductUnitTableDao.Properties.OrgID;
        }else if ("xe_shop".equals(tableName)){
            property = ShopTableDao.Properties.OrgID;
        }else if ("xe_member".equals(tableName)){
            property = MemberTableDao.Properties.OrgID;
        }else if ("xe_member_category".equals(tableName)){
            property = MemberCategoryTableDao.Properties.OrgID;
        }else if ("xe_image_advert".equals(tableName)){
            property = ImageAdvertTableDao.Properties.OrgID;
        }else if ("xe_payment_type".equals(tableName)){
            property = PaymentTypeTableDao.Properties.OrgID;
        }else if (tableName.equals("xe_devices")){
            property = DevicesTableDao.Properties.OrgID;
        }
        return property;
    }

}
