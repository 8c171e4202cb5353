/*
 * Builds one session over a single Database by giving each of the 22 entity DAOs its own copy of
 * the shared configuration, an identity scope of the requested kind, and a registration keyed by
 * entity class. The constructor runs three phases in a fixed order: it clones and scopes every
 * config, then constructs every DAO with its config and this session, then registers each DAO
 * under its bean class. Those registrations let the inherited generic session operations route an
 * entity to its DAO. The configs stay in fields so clear() can empty every scope at once. The
 * getters hand out the same DAO instances for the life of the session.
 */
package com.dranevio.databasemodule.dao;

import com.dranevio.databasemodule.bean.DevicesTable;
import com.dranevio.databasemodule.bean.ImageAdvertTable;
import com.dranevio.databasemodule.bean.LoginHistoryTable;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.MemberCategoryTable;
import com.dranevio.databasemodule.bean.MemberTable;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.OrganizationTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.bean.PromotionRuleTable;
import com.dranevio.databasemodule.bean.SetupGeneralTable;
import com.dranevio.databasemodule.bean.ShopTable;
import com.dranevio.databasemodule.bean.UserTable;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends greenDAO's AbstractDaoSession, which provides the generic insert, load, update and
 * delete methods that find a DAO through the registrations made in the constructor.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configs. Each is cloned before initIdentityScope, so the
     * scope is attached to this session's copy and not to the config object kept in the shared
     * map.
     */
    private final DaoConfig devicesTableDaoConfig;
    private final DaoConfig imageAdvertTableDaoConfig;
    private final DaoConfig loginHistoryTableDaoConfig;
    private final DaoConfig marketingCampaignTableDaoConfig;
    private final DaoConfig memberCategoryTableDaoConfig;
    private final DaoConfig memberTableDaoConfig;
    private final DaoConfig orderItemTableDaoConfig;
    private final DaoConfig orderPayTableDaoConfig;
    private final DaoConfig orderSuspendItemTableDaoConfig;
    private final DaoConfig orderSuspendTableDaoConfig;
    private final DaoConfig orderTableDaoConfig;
    private final DaoConfig organizationTableDaoConfig;
    private final DaoConfig paymentTypeTableDaoConfig;
    private final DaoConfig productCategoryTableDaoConfig;
    private final DaoConfig productTableDaoConfig;
    private final DaoConfig productUnitTableDaoConfig;
    private final DaoConfig promotionCategoryTableDaoConfig;
    private final DaoConfig promotionProductTableDaoConfig;
    private final DaoConfig promotionRuleTableDaoConfig;
    private final DaoConfig setupGeneralTableDaoConfig;
    private final DaoConfig shopTableDaoConfig;
    private final DaoConfig userTableDaoConfig;

    /**
     * One DAO per table, created once in the constructor and returned unchanged by the getters
     * below; each DAO is given this session when it is built.
     */
    private final DevicesTableDao devicesTableDao;
    private final ImageAdvertTableDao imageAdvertTableDao;
    private final LoginHistoryTableDao loginHistoryTableDao;
    private final MarketingCampaignTableDao marketingCampaignTableDao;
    private final MemberCategoryTableDao memberCategoryTableDao;
    private final MemberTableDao memberTableDao;
    private final OrderItemTableDao orderItemTableDao;
    private final OrderPayTableDao orderPayTableDao;
    private final OrderSuspendItemTableDao orderSuspendItemTableDao;
    private final OrderSuspendTableDao orderSuspendTableDao;
    private final OrderTableDao orderTableDao;
    private final OrganizationTableDao organizationTableDao;
    private final PaymentTypeTableDao paymentTypeTableDao;
    private final ProductCategoryTableDao productCategoryTableDao;
    private final ProductTableDao productTableDao;
    private final ProductUnitTableDao productUnitTableDao;
    private final PromotionCategoryTableDao promotionCategoryTableDao;
    private final PromotionProductTableDao promotionProductTableDao;
    private final PromotionRuleTableDao promotionRuleTableDao;
    private final SetupGeneralTableDao setupGeneralTableDao;
    private final ShopTableDao shopTableDao;
    private final UserTableDao userTableDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below; a missing key makes get
     * return null, and the clone() that follows then throws NullPointerException and aborts
     * construction. The same type is applied to every table, so all tables share one caching
     * policy. The map is only read here, never modified.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // Java requires the superclass call before any field is assigned; the base session keeps
        // db.
        super(db);

        // Every table goes through the same two steps: copy the template config, then attach a
        // scope of the requested type to the copy. Adding a table means adding a config field,
        // this pair of steps, a DAO field and its construction, a registerDao call, a clear line
        // and a getter.
        devicesTableDaoConfig = daoConfigMap.get(DevicesTableDao.class).clone();
        devicesTableDaoConfig.initIdentityScope(type);

        imageAdvertTableDaoConfig = daoConfigMap.get(ImageAdvertTableDao.class).clone();
        imageAdvertTableDaoConfig.initIdentityScope(type);

        loginHistoryTableDaoConfig = daoConfigMap.get(LoginHistoryTableDao.class).clone();
        loginHistoryTableDaoConfig.initIdentityScope(type);

        marketingCampaignTableDaoConfig = daoConfigMap.get(MarketingCampaignTableDao.class).clone();
        marketingCampaignTableDaoConfig.initIdentityScope(type);

        memberCategoryTableDaoConfig = daoConfigMap.get(MemberCategoryTableDao.class).clone();
        memberCategoryTableDaoConfig.initIdentityScope(type);

        memberTableDaoConfig = daoConfigMap.get(MemberTableDao.class).clone();
        memberTableDaoConfig.initIdentityScope(type);

        orderItemTableDaoConfig = daoConfigMap.get(OrderItemTableDao.class).clone();
        orderItemTableDaoConfig.initIdentityScope(type);

        orderPayTableDaoConfig = daoConfigMap.get(OrderPayTableDao.class).clone();
        orderPayTableDaoConfig.initIdentityScope(type);

        orderSuspendItemTableDaoConfig = daoConfigMap.get(OrderSuspendItemTableDao.class).clone();
        orderSuspendItemTableDaoConfig.initIdentityScope(type);

        orderSuspendTableDaoConfig = daoConfigMap.get(OrderSuspendTableDao.class).clone();
        orderSuspendTableDaoConfig.initIdentityScope(type);

        orderTableDaoConfig = daoConfigMap.get(OrderTableDao.class).clone();
        orderTableDaoConfig.initIdentityScope(type);

        organizationTableDaoConfig = daoConfigMap.get(OrganizationTableDao.class).clone();
        organizationTableDaoConfig.initIdentityScope(type);

        paymentTypeTableDaoConfig = daoConfigMap.get(PaymentTypeTableDao.class).clone();
        paymentTypeTableDaoConfig.initIdentityScope(type);

        productCategoryTableDaoConfig = daoConfigMap.get(ProductCategoryTableDao.class).clone();
        productCategoryTableDaoConfig.initIdentityScope(type);

        productTableDaoConfig = daoConfigMap.get(ProductTableDao.class).clone();
        productTableDaoConfig.initIdentityScope(type);

        productUnitTableDaoConfig = daoConfigMap.get(ProductUnitTableDao.class).clone();
        productUnitTableDaoConfig.initIdentityScope(type);

        promotionCategoryTableDaoConfig = daoConfigMap.get(PromotionCategoryTableDao.class).clone();
        promotionCategoryTableDaoConfig.initIdentityScope(type);

        promotionProductTableDaoConfig = daoConfigMap.get(PromotionProductTableDao.class).clone();
        promotionProductTableDaoConfig.initIdentityScope(type);

        promotionRuleTableDaoConfig = daoConfigMap.get(PromotionRuleTableDao.class).clone();
        promotionRuleTableDaoConfig.initIdentityScope(type);

        setupGeneralTableDaoConfig = daoConfigMap.get(SetupGeneralTableDao.class).clone();
        setupGeneralTableDaoConfig.initIdentityScope(type);

        shopTableDaoConfig = daoConfigMap.get(ShopTableDao.class).clone();
        shopTableDaoConfig.initIdentityScope(type);

        userTableDaoConfig = daoConfigMap.get(UserTableDao.class).clone();
        userTableDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is cloned and scoped, so each DAO receives its
        // final config. Each DAO is also passed this session.
        devicesTableDao = new DevicesTableDao(devicesTableDaoConfig, this);
        imageAdvertTableDao = new ImageAdvertTableDao(imageAdvertTableDaoConfig, this);
        loginHistoryTableDao = new LoginHistoryTableDao(loginHistoryTableDaoConfig, this);
        marketingCampaignTableDao = new MarketingCampaignTableDao(marketingCampaignTableDaoConfig, this);
        memberCategoryTableDao = new MemberCategoryTableDao(memberCategoryTableDaoConfig, this);
        memberTableDao = new MemberTableDao(memberTableDaoConfig, this);
        orderItemTableDao = new OrderItemTableDao(orderItemTableDaoConfig, this);
        orderPayTableDao = new OrderPayTableDao(orderPayTableDaoConfig, this);
        orderSuspendItemTableDao = new OrderSuspendItemTableDao(orderSuspendItemTableDaoConfig, this);
        orderSuspendTableDao = new OrderSuspendTableDao(orderSuspendTableDaoConfig, this);
        orderTableDao = new OrderTableDao(orderTableDaoConfig, this);
        organizationTableDao = new OrganizationTableDao(organizationTableDaoConfig, this);
        paymentTypeTableDao = new PaymentTypeTableDao(paymentTypeTableDaoConfig, this);
        productCategoryTableDao = new ProductCategoryTableDao(productCategoryTableDaoConfig, this);
        productTableDao = new ProductTableDao(productTableDaoConfig, this);
        productUnitTableDao = new ProductUnitTableDao(productUnitTableDaoConfig, this);
        promotionCategoryTableDao = new PromotionCategoryTableDao(promotionCategoryTableDaoConfig, this);
        promotionProductTableDao = new PromotionProductTableDao(promotionProductTableDaoConfig, this);
        promotionRuleTableDao = new PromotionRuleTableDao(promotionRuleTableDaoConfig, this);
        setupGeneralTableDao = new SetupGeneralTableDao(setupGeneralTableDaoConfig, this);
        shopTableDao = new ShopTableDao(shopTableDaoConfig, this);
        userTableDao = new UserTableDao(userTableDaoConfig, this);

        // Registrations are keyed by bean class, not DAO class. The base session's generic methods
        // take an entity, use its class to look up the DAO here, and so cannot handle an entity
        // type that is not registered in this block.
        registerDao(DevicesTable.class, devicesTableDao);
        registerDao(ImageAdvertTable.class, imageAdvertTableDao);
        registerDao(LoginHistoryTable.class, loginHistoryTableDao);
        registerDao(MarketingCampaignTable.class, marketingCampaignTableDao);
        registerDao(MemberCategoryTable.class, memberCategoryTableDao);
        registerDao(MemberTable.class, memberTableDao);
        registerDao(OrderItemTable.class, orderItemTableDao);
        registerDao(OrderPayTable.class, orderPayTableDao);
        registerDao(OrderSuspendItemTable.class, orderSuspendItemTableDao);
        registerDao(OrderSuspendTable.class, orderSuspendTableDao);
        registerDao(OrderTable.class, orderTableDao);
        registerDao(OrganizationTable.class, organizationTableDao);
        registerDao(PaymentTypeTable.class, paymentTypeTableDao);
        registerDao(ProductCategoryTable.class, productCategoryTableDao);
        registerDao(ProductTable.class, productTableDao);
        registerDao(ProductUnitTable.class, productUnitTableDao);
        registerDao(PromotionCategoryTable.class, promotionCategoryTableDao);
        registerDao(PromotionProductTable.class, promotionProductTableDao);
        registerDao(PromotionRuleTable.class, promotionRuleTableDao);
        registerDao(SetupGeneralTable.class, setupGeneralTableDao);
        registerDao(ShopTable.class, shopTableDao);
        registerDao(UserTable.class, userTableDao);
    }
    
    /**
     * Empties the identity scope of every table, so later loads build fresh objects from the
     * database instead of returning cached ones. Rows in the database and the DAO instances are
     * left untouched. Entities handed out before the call remain usable objects, but a later load
     * of the same key returns a different instance.
     */
    public void clear() {
        devicesTableDaoConfig.clearIdentityScope();
        imageAdvertTableDaoConfig.clearIdentityScope();
        loginHistoryTableDaoConfig.clearIdentityScope();
        marketingCampaignTableDaoConfig.clearIdentityScope();
        memberCategoryTableDaoConfig.clearIdentityScope();
        memberTableDaoConfig.clearIdentityScope();
        orderItemTableDaoConfig.clearIdentityScope();
        orderPayTableDaoConfig.clearIdentityScope();
        orderSuspendItemTableDaoConfig.clearIdentityScope();
        orderSuspendTableDaoConfig.clearIdentityScope();
        orderTableDaoConfig.clearIdentityScope();
        organizationTableDaoConfig.clearIdentityScope();
        paymentTypeTableDaoConfig.clearIdentityScope();
        productCategoryTableDaoConfig.clearIdentityScope();
        productTableDaoConfig.clearIdentityScope();
        productUnitTableDaoConfig.clearIdentityScope();
        promotionCategoryTableDaoConfig.clearIdentityScope();
        promotionProductTableDaoConfig.clearIdentityScope();
        promotionRuleTableDaoConfig.clearIdentityScope();
        setupGeneralTableDaoConfig.clearIdentityScope();
        shopTableDaoConfig.clearIdentityScope();
        userTableDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance created in the constructor, so repeated calls on one
     * session yield the same object. Callers may keep a DAO for as long as the session lives.
     */
    public DevicesTableDao getDevicesTableDao() {
        return devicesTableDao;
    }

    public ImageAdvertTableDao getImageAdvertTableDao() {
        return imageAdvertTableDao;
    }

    public LoginHistoryTableDao getLoginHistoryTableDao() {
        return loginHistoryTableDao;
    }

    public MarketingCampaignTableDao getMarketingCampaignTableDao() {
        return marketingCampaignTableDao;
    }

    public MemberCategoryTableDao getMemberCategoryTableDao() {
        return memberCategoryTableDao;
    }

    public MemberTableDao getMemberTableDao() {
        return memberTableDao;
    }

    public OrderItemTableDao getOrderItemTableDao() {
        return orderItemTableDao;
    }

    public OrderPayTableDao getOrderPayTableDao() {
        return orderPayTableDao;
    }

    public OrderSuspendItemTableDao getOrderSuspendItemTableDao() {
        return orderSuspendItemTableDao;
    }

    public OrderSuspendTableDao getOrderSuspendTableDao() {
        return orderSuspendTableDao;
    }

    public OrderTableDao getOrderTableDao() {
        return orderTableDao;
    }

    public OrganizationTableDao getOrganizationTableDao() {
        return organizationTableDao;
    }

    public PaymentTypeTableDao getPaymentTypeTableDao() {
        return paymentTypeTableDao;
    }

    public ProductCategoryTableDao getProductCategoryTableDao() {
        return productCategoryTableDao;
    }

    public ProductTableDao getProductTableDao() {
        return productTableDao;
    }

    public ProductUnitTableDao getProductUnitTableDao() {
        return productUnitTableDao;
    }

    public PromotionCategoryTableDao getPromotionCategoryTableDao() {
        return promotionCategoryTableDao;
    }

    public PromotionProductTableDao getPromotionProductTableDao() {
        return promotionProductTableDao;
    }

    public PromotionRuleTableDao getPromotionRuleTableDao() {
        return promotionRuleTableDao;
    }

    public SetupGeneralTableDao getSetupGeneralTableDao() {
        return setupGeneralTableDao;
    }

    public ShopTableDao getShopTableDao() {
        return shopTableDao;
    }

    /**
     * Last of the per-table accessors; a new table needs its own getter here, alongside its steps
     * in the constructor and in clear().
     */
    public UserTableDao getUserTableDao() {
        return userTableDao;
    }
}
