/*
 * Declares marketing reads: campaigns for an organisation filtered by start and end time strings
 * and a status, then the promotion categories of a promotion and the products of a promotion
 * category.
 */
package com.dranevio.databasemodule.service;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;

import java.util.List;

public interface MarketingEventService extends IBaseDBService {

    List<MarketingCampaignTable> getMarKetingEvent(long orgId,String startTime, String endTime, int status);

    /**
     * Takes a boxed Long, unlike the primitive long in the other two methods.
     */
    List<PromotionCategoryTable> getPromotionCategoryTable(Long promotionId);

    List<PromotionProductTable> getPromotionProductTable(long promotionCategoryId);

}
