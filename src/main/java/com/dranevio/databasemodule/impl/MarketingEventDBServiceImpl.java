/*
 * Queries marketing campaigns and their promotion products and categories through three DAOs that
 * init takes from the shared DBHelper session after calling the base init. The campaign search
 * combines a name substring, an organisation ID, a status judged against the current time and an
 * optional date range. Each query returns null while its DAO is unset and, unless DBHelper caches
 * selects, first detaches cached entities.
 */
package com.dranevio.databasemodule.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dv.baselibrary.TimeUtils;
import com.dranevio.databasemodule.base.BaseDBServiceImpl;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.dao.MarketingCampaignTableDao;
import com.dranevio.databasemodule.dao.PromotionCategoryTableDao;
import com.dranevio.databasemodule.dao.PromotionProductTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.MarketingEventService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MarketingEventDBServiceImpl extends BaseDBServiceImpl implements MarketingEventService {
    private MarketingCampaignTableDao marketingCampaignTableDao;
    private PromotionProductTableDao promotionProductTableDao;
    private PromotionCategoryTableDao promotionCategoryTableDao;

    @Override
    public void init(Context context) {
        super.init(context);
        marketingCampaignTableDao = DBHelper.getInstance().getDaoSession().getMarketingCampaignTableDao();
        promotionProductTableDao = DBHelper.getInstance().getDaoSession().getPromotionProductTableDao();
        promotionCategoryTableDao = DBHelper.getInstance().getDaoSession().getPromotionCategoryTableDao();
    }


    @Override
    public List<MarketingCampaignTable> getMarKetingEvent(long orgID, String name, String filterDateRange, int status) {
        if(marketingCampaignTableDao == null){
            return null;
        }
        if(!DBHelper.getInstance().isCacheSelectData()){
            marketingCampaignTableDao.detachAll();
        }

        // Conditions added to this builder are ANDed together; the unfiltered branch below ignores
        // it and builds its own query.
        QueryBuilder<MarketingCampaignTable> queryBuilder = marketingCampaignTableDao.queryBuilder();

        // Status filters compare against this one instant, so status 1 means StartTime <= now <=
        // EndTime with Status 1.
        Date date =TimeUtils.getNowDate();

        // A null or empty name becomes the pattern %%, which matches any non-null Name, so the
        // text filter does not narrow results then.
        queryBuilder.where(MarketingCampaignTableDao.Properties.Name.like("%" + (name == null ? "" : name) + "%"));
        queryBuilder.where(MarketingCampaignTableDao.Properties.OrgID.eq(orgID));

        // 活动状态：1 正在进行中; 2 进行完成; 3 未开始; 4 时间内但 Status 为 0; 0 不筛选
        if(status != 0){
            // Statuses 2 and 3 ignore the Status column, a campaign ending exactly now satisfies
            // both 1 and 2, and values outside 0 to 4 add no condition.
            if(status == 1){
                queryBuilder.where(MarketingCampaignTableDao.Properties.StartTime.le(date))
                        .where(MarketingCampaignTableDao.Properties.EndTime.ge(date))
                        .where(MarketingCampaignTableDao.Properties.Status.eq(1));
            }else if(status == 2){
                queryBuilder.where(MarketingCampaignTableDao.Properties.EndTime.le(date));
            }else if(status == 3){
                queryBuilder.where(MarketingCampaignTableDao.Properties.StartTime.ge(date));
            }else if(status == 4){
                queryBuilder.where(MarketingCampaignTableDao.Properties.StartTime.le(date))
                        .where(MarketingCampaignTableDao.Properties.EndTime.ge(date))
                        .where(MarketingCampaignTableDao.Properties.Status.eq(0));
            }
        }

        try{
            // With no name, range or status, only the organisation filter applies, in a fresh
            // builder sorted by Id descending.
            if(TextUtils.isEmpty(name) && TextUtils.isEmpty(filterDateRange) && status == 0){

                List<MarketingCampaignTable> list = marketingCampaignTableDao.queryBuilder()
                        .where(MarketingCampaignTableDao.Properties.OrgID.eq(orgID))
                        .orderDesc(MarketingCampaignTableDao.Properties.Id).build().list();


                return list;
            }
            if(!TextUtils.isEmpty(filterDateRange)){
                // 日期范围格式 "yyyy/MM/dd~yyyy/MM/dd"，结束日期包含当天
                String[] itemArray = filterDateRange.split("~");
                Date startDate = TimeUtils.string2Date(itemArray[0], "yyyy/MM/dd");
                // Adding one day makes the upper bound the start of the following day, so
                // campaigns touching the last day still match.
                Date endDate = TimeUtils.dateAddDay(TimeUtils.string2Date(itemArray[1], "yyyy/MM/dd"), 1);

                // A campaign matches if it starts inside the range, ends inside it, or starts on
                // or before the range start and ends after its end, which together cover every
                // overlap.
                queryBuilder
                        .where(queryBuilder.or(MarketingCampaignTableDao.Properties.StartTime.between(startDate,endDate),
                                MarketingCampaignTableDao.Properties.EndTime.between(startDate,endDate),
                                queryBuilder.and(MarketingCampaignTableDao.Properties.StartTime.le(startDate),MarketingCampaignTableDao.Properties.EndTime.gt(endDate))));

                // Date-range results are ordered by EndTime descending, while other filtered
                // results use Id descending.
                List<MarketingCampaignTable> listData = queryBuilder.orderDesc(MarketingCampaignTableDao.Properties.EndTime).build().list();
                return listData;
            }else{
                List<MarketingCampaignTable> list = queryBuilder.orderDesc(MarketingCampaignTableDao.Properties.Id).build().list();
                return list;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Any exception while building or running the query yields an empty list, unlike the null
        // returned when the DAO is missing.
        return new ArrayList<>();

    }

    /**
     * An unmatched id gives an empty list; null only signals an unset DAO.
     */
    @Override
    public List<PromotionProductTable> getPromotionProductTable(long id) {
        if(promotionProductTableDao == null){
            return null;
        }
        if(!DBHelper.getInstance().isCacheSelectData()){
            promotionProductTableDao.detachAll();
        }
        return promotionProductTableDao.queryBuilder().where(PromotionProductTableDao.Properties.PromotionID.eq(id))
                .orderDesc(PromotionProductTableDao.Properties.Id)
                .build().list();
    }

    @Override
    public List<PromotionCategoryTable> getPromotionCategoryTable(Long id) {
        if(promotionCategoryTableDao == null){
            return null;
        }
        if(!DBHelper.getInstance().isCacheSelectData()){
            promotionCategoryTableDao.detachAll();
        }
        return promotionCategoryTableDao.queryBuilder().where(PromotionCategoryTableDao.Properties.PromotionID.eq(id))
                .orderDesc(PromotionCategoryTableDao.Properties.Id)
                .build().list();
    }
}
