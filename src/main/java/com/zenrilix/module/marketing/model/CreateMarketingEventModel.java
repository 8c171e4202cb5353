/*
 * Writes marketing campaigns to the local database and reads them back for the campaign editor.
 * Saving builds a campaign row, its rule row and the product and category link rows, then inserts
 * them all inside one baseDBService.callInTx transaction. The rule and link rows share a promotion
 * ID made from the org ID and the current time. Delete and update also run inside callInTx, but
 * they report failure as a false value instead of an error. Save and list do their work on the io
 * scheduler and deliver on the Android main thread, while delete and update set no scheduler and
 * so run on the subscribing thread.
 */
package com.zenrilix.module.marketing.model;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.TimeUtils;
import com.zenrilix.module.marketing.contract.CreatrMarketingEventContract;
import com.zenrilix.utils.CodeUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.bean.PromotionRuleTable;
import com.dranevio.databasemodule.dao.MarketingCampaignTableDao;
import com.dranevio.databasemodule.dao.PromotionCategoryTableDao;
import com.dranevio.databasemodule.dao.PromotionProductTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.MarketingEventService;
import com.dranevio.usermodule.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class CreateMarketingEventModel implements CreatrMarketingEventContract.Model {
    /**
     * Service used to read campaign lists and the product and category links already stored for a
     * promotion ID.
     */
    private MarketingEventService marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);

    private final IBaseDBService baseDBService;
    private final MarketingCampaignTableDao marketingCampaignTableDao;
    private final PromotionProductTableDao promotionProductTableDao;
    private final PromotionCategoryTableDao promotionCategoryTableDao;

    public CreateMarketingEventModel() {
        // The base service supplies transactions and generic insert, update and delete. The DAOs
        // come from the shared DBHelper DaoSession, and the link DAOs are used to query links by
        // promotion ID during updates.
        baseDBService = ARouterServiceHelper.provide(IBaseDBService.class);
        marketingCampaignTableDao = DBHelper.getInstance().getDaoSession().getMarketingCampaignTableDao();
        promotionProductTableDao = DBHelper.getInstance().getDaoSession().getPromotionProductTableDao();
        promotionCategoryTableDao = DBHelper.getInstance().getDaoSession().getPromotionCategoryTableDao();
    }

    @Override
    public Observable<Boolean> saveMarKetingEvent(final String name, final String explain, final String startTime, final String endTime, final String amount, final String discount, final int type, final int productScope, final int overlapMember, final int overlap, final List<ProductTable> selectGoods, final List<ProductCategoryTable> selectCategory) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The Boolean returned by callInTx is what gets emitted. If the callable throws,
                // callInTx throws too, subscribe exits before onComplete, and Observable.create
                // passes the exception to onError.
                e.onNext(baseDBService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Appending times makes the campaign span from midnight of the start day
                        // to the last second of the end day. The day strings must be in a form
                        // java.util.Date's string constructor can parse; otherwise it throws
                        // IllegalArgumentException and the transaction aborts before any insert.
                        Date endDate = new Date(endTime + " 23:59:59");
                        Date startDate = new Date(startTime + " 00:00:00");
                        TimeUtils.dateAddDay(endDate, 1);
                        // User info supplies the org ID and the creator for every row built below,
                        // and create_by fills both the create and the update columns.
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        // campaignID is generated once and shared by the rule row and every link
                        // row, so they all refer to the same promotion.
                        Long campaignID = generateID();
                        // Long.parseLong needs the sale code to be all digits and small enough to
                        // fit in a long. A non-numeric device code or a longer string throws
                        // NumberFormatException inside the transaction, so nothing is saved and
                        // the subscriber gets onError.
                        long code = Long.parseLong(generateSaleCode());
                        // One timestamp serves as every create and update time, so all rows
                        // written by this save carry the same value.
                        Date currentTime = DateConventUtil.getNowDate();
                        List<PromotionProductTable> promotionProductTables = new ArrayList<>();
                        List<PromotionCategoryTable> promotionCategoryTables = new ArrayList<>();
                        // Link rows are only built here and inserted after the campaign and rule
                        // rows. Both selected lists must be non-null (a null list throws inside
                        // the transaction), and an empty list simply produces no links.
                        for (ProductCategoryTable productCategoryTable : selectCategory) {
                            PromotionCategoryTable promotionCategoryTable = new PromotionCategoryTable();
                            promotionCategoryTable.setCategoryID(productCategoryTable.getId());
                            promotionCategoryTable.setPromotionID(campaignID);
                            promotionCategoryTable.setName(productCategoryTable.getName());
                            promotionCategoryTable.setDeleteStatus(1);
                            promotionCategoryTable.setCreateBy(userInfo.getCreate_by());
                            promotionCategoryTable.setCreateTime(currentTime);
                            promotionCategoryTable.setUpdateBy(userInfo.getCreate_by());
                            promotionCategoryTable.setUpdateTime(currentTime);
                            promotionCategoryTable.setOrgID(userInfo.getOrgID());
                            promotionCategoryTables.add(promotionCategoryTable);
                        }
                        // Product links copy the product's ID, name, image and code, whereas
                        // category links above copy only the category's ID and name.
                        for (ProductTable productTable : selectGoods) {
                            PromotionProductTable promotionProductTable = new PromotionProductTable();
                            promotionProductTable.setProductID(productTable.getId());
                            promotionProductTable.setPromotionID(campaignID);
                            promotionProductTable.setName(productTable.getName());
                            promotionProductTable.setImage(productTable.getImage());
                            promotionProductTable.setCreateBy(userInfo.getCreate_by());
                            promotionProductTable.setCreateTime(currentTime);
                            promotionProductTable.setDeleteStatus(1);
                            promotionProductTable.setOrgID(userInfo.getOrgID());
                            promotionProductTable.setUpdateBy(userInfo.getCreate_by());
                            promotionProductTable.setUpdateTime(currentTime);
                            promotionProductTable.setProductCode(productTable.getCode());
                            promotionProductTables.add(promotionProductTable);
                        }


                        // The campaign row carries the parsed sale code, the computed start and
                        // end dates, the scope and the type, with status set to 1. Type is stored
                        // on both the campaign and the rule.
                        MarketingCampaignTable marketingCampaignTable = new MarketingCampaignTable();
                        marketingCampaignTable.setCode(code);
                        marketingCampaignTable.setName(name);
                        marketingCampaignTable.setCreateBy(userInfo.getCreate_by());
                        marketingCampaignTable.setOrgID(userInfo.getOrgID());
                        marketingCampaignTable.setStatus(1);
                        marketingCampaignTable.setStartTime(startDate);
                        marketingCampaignTable.setEndTime(endDate);
                        marketingCampaignTable.setRemark(explain);
                        marketingCampaignTable.setCreateTime(currentTime);
                        marketingCampaignTable.setProductScope(productScope);
                        marketingCampaignTable.setType(type);
                        marketingCampaignTable.setUpdateTime(currentTime);
                        marketingCampaignTable.setUpdateBy(userInfo.getCreate_by());
                        // Inside the transaction the inserts run in this order: campaign, rule,
                        // product links, category links. A throw at any step undoes all of them.
                        baseDBService.insertData2Table(marketingCampaignTable);
                        // Amount and discount are stored as the raw strings from the form, with no
                        // numeric parsing or range check here.
                        PromotionRuleTable promotionRuleTable = new PromotionRuleTable();
                        promotionRuleTable.setPromotionID(campaignID);
                        promotionRuleTable.setAmount(amount);
                        promotionRuleTable.setDiscount(discount);
                        promotionRuleTable.setType(type);
                        promotionRuleTable.setCreateTime(currentTime);
                        promotionRuleTable.setCreateBy(userInfo.getCreate_by());
                        promotionRuleTable.setOrgID(userInfo.getOrgID());
                        promotionRuleTable.setOverlap(overlap);
                        promotionRuleTable.setOverlapMember(overlapMember);
                        promotionRuleTable.setUpdateBy(userInfo.getCreate_by());
                        promotionRuleTable.setUpdateTime(currentTime);
                        baseDBService.insertData2Table(promotionRuleTable);
                        // Link inserts that fail are logged and rethrown, so the transaction rolls
                        // back and the error reaches the subscriber through onError.
                        try {
                            // Product links go in before category links, and both are inserted as
                            // whole lists.
                            baseDBService.insertData2Table(promotionProductTables);
                            baseDBService.insertData2Table(promotionCategoryTables);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            throw exception;
                        }
                        // true is returned only after every insert has succeeded; a failed save
                        // never produces false, only an error.
                        return true;
                    }
                }));
                // Completion is reached only when callInTx returned normally.
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> deletePromotionEvent(final MarketingCampaignTable data) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Outcome is reported as a value. true is emitted once both deletes succeed, while
                // an exception is rethrown through callInTx, rolled back, and caught here to
                // become false followed by onComplete instead of onError.
                try {
                baseDBService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        try {
                            // The campaign row is deleted first, then the rule reached through
                            // data.getPromotionRuleTable(). Product and category link rows are not
                            // deleted by this method.
                            baseDBService.deleteData2Table(data);
                            baseDBService.deleteData2Table(data.getPromotionRuleTable());
                            // true and completion are emitted from inside the transaction body,
                            // after both deletes.
                            emitter.onNext(true);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                        // The callable's return value is ignored; the result reaches the
                        // subscriber only through the emitter.
                        return null;
                    }
                });
                } catch (Exception e) {
                    // Reached when the inner block rethrew and callInTx passed the exception on,
                    // so the subscriber sees false rather than an error.
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> updatePromotionInfo(final MarketingCampaignTable marketingCampaignTable) {



        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // As with delete, an exception from the transaction is caught here and reported as
                // false followed by onComplete.
                try {
                baseDBService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {

                        try{
                            //更新营销活动信息
                            baseDBService.updateData2Table(marketingCampaignTable);
                            // The campaign must have its rule attached, because the rule's
                            // promotion ID is used below to find the existing links; a missing
                            // rule throws and yields false.
                            baseDBService.updateData2Table(marketingCampaignTable.getPromotionRuleTable());

                            // These service lists are used only to test whether links already
                            // exist. The rows that actually get deleted are queried again through
                            // the DAOs.
                            List<PromotionProductTable> promotionProductTable=marketingEventService.getPromotionProductTable(marketingCampaignTable.getPromotionRuleTable().getPromotionID());
                            List<PromotionCategoryTable> promotionCategoryTable=marketingEventService.getPromotionCategoryTable(marketingCampaignTable.getPromotionRuleTable().getPromotionID());

                                // Links of each kind are replaced only when the edited campaign
                                // supplies some, and the supplied list must be non-null. For
                                // example, with 3 stored category links and 2 new ones, all 3 are
                                // deleted and the 2 are inserted; with 0 new ones, the 3 stored
                                // links stay as they are.
                                if(marketingCampaignTable.getCategoryTableList().size()>0){
                                    if(promotionCategoryTable.size()>0){
                                       // Every stored category link with this promotion ID is
                                       // fetched and deleted before the new set is inserted, so
                                       // old and new sets do not pile up.
                                       List<PromotionCategoryTable> list= promotionCategoryTableDao.queryBuilder()
                                               .where(PromotionCategoryTableDao.Properties.PromotionID.eq(marketingCampaignTable.getPromotionRuleTable().getPromotionID()))
                                               .build()
                                               .list();

                                        baseDBService.deleteData2Table(list);

                                        baseDBService.insertData2Table(marketingCampaignTable.getCategoryTableList());
                                    }else {
                                        baseDBService.insertData2Table(marketingCampaignTable.getCategoryTableList());
                                    }
                                }

                                // Product links follow the same replace-only-when-supplied rule as
                                // the category links above.
                                if(marketingCampaignTable.getProductTableList().size()>0){
                                    if(promotionProductTable.size()>0){
                                        List<PromotionProductTable> list= promotionProductTableDao.queryBuilder()
                                                .where(PromotionProductTableDao.Properties.PromotionID.eq(marketingCampaignTable.getPromotionRuleTable().getPromotionID()))
                                                .build()
                                                .list();

                                        // Deleting the re-queried rows before inserting keeps
                                        // exactly the edited product set for this promotion.
                                        baseDBService.deleteData2Table(list);

                                        baseDBService.insertData2Table(marketingCampaignTable.getProductTableList());
                                    }else {
                                        baseDBService.insertData2Table(marketingCampaignTable.getProductTableList());
                                    }
                                }

                                // Reached only after both updates and any link replacement have
                                // succeeded.
                                emitter.onNext(true);
                                emitter.onComplete();
                        }catch (Exception e){
                            e.printStackTrace();
                            throw e;
                        }
                        // The return value is unused, as in delete; the emitter carries the
                        // result.
                        return null;
                    }
                });
                } catch (Exception e) {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        });
    }


    @Override
    public Observable<List<MarketingCampaignTable>> getMarKetingEvent(final long orgID) {
        return Observable.create(new ObservableOnSubscribe<List<MarketingCampaignTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MarketingCampaignTable>> e) throws Exception {
                // A service failure is printed and forwarded through onError, whereas delete and
                // update turn failures into false.
                try{

                    // Empty strings and 0 fill the remaining arguments, as in the other models'
                    // campaign list calls.
                    List<MarketingCampaignTable> list = marketingEventService.getMarKetingEvent(orgID,"","",0);
                    e.onNext(list);
                    e.onComplete();
                }catch (Exception exception){
                    exception.printStackTrace();
                    e.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 生成活动ID
     */
    private Long generateID() {
        // The digits are the org ID passed through CodeUtil.makeUpZero(..., 4), followed by the
        // current time as yyyyMMddHHmmss with its first two characters dropped, which leaves
        // yyMMddHHmmss. The string is then parsed as a long. With a 4-character org part that
        // makes 16 digits, under the 19 a long holds, and any leading zeros vanish in the parse.
        // Two calls for the same org within the same second return the same value.
        return Long.parseLong(CodeUtil.makeUpZero(String.valueOf(UserManager.getInstance().getUserInfo().getOrgID()), 4) + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmmss").substring(2));
    }

    /**
     * 生成活动编号
     */
    private String generateSaleCode() {
        // Builds the same org part and time part as generateID, with the device code placed
        // between them, so the device code distinguishes codes made in the same second by
        // different devices of one org. The result stays a String here; the save parses it to a
        // long, which requires it to be all digits.
        return CodeUtil.makeUpZero(String.valueOf(UserManager.getInstance().getUserInfo().getOrgID()), 4)
                + UserManager.getInstance().getDeviceCode()
                + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmmss").substring(2);
    }
}
