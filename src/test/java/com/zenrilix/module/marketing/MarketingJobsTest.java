/*
 * Checks the marketing campaign screens end to end: seeded campaigns are written straight into the
 * local tables, the cashier opens the list from the more menu, and each test works the list, its
 * filters and the editor before checking both the screen texts and the rows the marketing service
 * reads back. openMarketing must run first in each test because it signs in and opens the list,
 * and commitTenOffOne expects the editor to be open already. The date filter and the first
 * creation pick today on a calendar grid, while the other editor tests type their dates into the
 * time fields.
 */
package com.zenrilix.module.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.bean.PromotionRuleTable;
import com.dranevio.databasemodule.service.MarketingEventService;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.zenrilix.R;
import com.zenrilix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

/** Jobs: campaign list and filters, create, assign goods, assign categories, edit, stop/enable, delete. */
@RunWith(RobolectricTestRunner.class)
public class MarketingJobsTest {

    /**
     * Milliseconds in one day, 24 × 3600 × 1000 = 86,400,000; the L suffix keeps the offsets built
     * from it in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static List<MarketingCampaignTable> campaigns() {
        // Reads the saved campaigns back through the marketing service with fixed arguments, so
        // the assertions check what was stored rather than what the list shows.
        return ARouterServiceHelper.provide(MarketingEventService.class).getMarKetingEvent(1, "", "", 0);
    }

    /**
     * The cashier signs in with these campaigns already in the shop's local tables (name, first
     * and last day counted from today, status, goods; no goods = all goods) and opens the list.
     */
    private static void openMarketing(Object[]... given) throws Exception {
        Screens.signIn();
        IBaseDBService db = ARouterServiceHelper.provide(IBaseDBService.class);
        // Each entry is {name, first-day offset, last-day offset, status, product ids...}, with
        // offsets in days from now; for example, -9 and -5 give a campaign that ended five days
        // ago.
        for (Object[] c : given) {
            MarketingCampaignTable campaign = new MarketingCampaignTable();
            campaign.setName((String) c[0]);
            // The int offset times the long DAY is computed as a long; -9 gives now minus
            // 777,600,000 ms.
            campaign.setStartTime(new Date(System.currentTimeMillis() + (int) c[1] * DAY));
            campaign.setEndTime(new Date(System.currentTimeMillis() + (int) c[2] * DAY));
            campaign.setStatus((int) c[3]);
            campaign.setType(1);
            campaign.setOrgID(1);
            // Scope is 2 when product ids follow the first four fields and 0 otherwise; the editor
            // tests expect 2 for chosen goods and 1 for chosen categories.
            campaign.setProductScope(c.length > 4 ? 2 : 0);
            db.insertData2Table(campaign);
            PromotionRuleTable rule = new PromotionRuleTable();
            // The rule's promotion id is the campaign id read after its insert plus 900, and each
            // product row copies that value, which ties the goods to this rule.
            rule.setPromotionID(campaign.getId() + 900);
            rule.setType(1);
            // Every seeded campaign gets the same rule, amount 100 and discount 10, which
            // editedCampaignIsSaved expects to find in the editor.
            rule.setAmount("100");
            rule.setDiscount("10");
            rule.setOverlap(1);
            rule.setOrgID(1);
            db.insertData2Table(rule);
            for (int i = 4; i < c.length; i++) {
                PromotionProductTable product = new PromotionProductTable();
                product.setPromotionID(rule.getPromotionID());
                product.setProductID((long) c[i]);
                product.setOrgID(1);
                db.insertData2Table(product);
            }
        }
        // The list is reached through the more menu, and openStarted turns the started intent into
        // the running activity.
        Screens.click(Screens.byId(R.id.lineMoreMenu));
        Screens.click(Screens.byId(R.id.ll_marketing));
        Screens.openStarted();
    }

    @Test
    public void listFiltersByNameStatusAndDate() throws Exception {
        openMarketing(new Object[]{"春节满减", -1, 1, 1}, new Object[]{"旧活动", -9, -5, 1},
                new Object[]{"新品预告", 3, 6, 1}, new Object[]{"暂停活动", -1, 1, 0});
        String screen = Screens.texts();
        // The seeds are one running, one ended, one starting in three days and one stopped
        // campaign, so the stopped and not-yet-started labels both appear.
        assertTrue(screen, screen.contains("春节满减") && screen.contains(" 已停用") && screen.contains(" 未开始"));

        Screens.type(R.id.et_search, "春节");
        Screens.waitUntil("name filter", () -> !Screens.texts().contains("旧活动"));
        assertTrue(Screens.texts().contains("春节满减"));

        // Reset clears the name filter before the status filter is tried.
        Screens.click(Screens.byId(R.id.tv_reset));
        Screens.click(Screens.byId(R.id.rl_status));
        Screens.click(Screens.withText("已结束"));
        screen = Screens.texts();
        assertTrue(screen, screen.contains("旧活动") && !screen.contains("春节满减") && !screen.contains("新品预告"));
        Screens.click(Screens.byId(R.id.rl_status));
        Screens.click(Screens.withText("已停用"));
        screen = Screens.texts();
        assertTrue(screen, screen.contains("暂停活动") && !screen.contains("旧活动"));

        Screens.click(Screens.byId(R.id.tv_reset));
        Screens.click(Screens.byId(R.id.rl_time));
        GridView days = Screens.byId(R.id.noLimitCalendar).findViewById(R.id.calendar_day);
        // Index of today in the calendar grid, assuming the month's days fill its last
        // lengthOfMonth cells; with 42 cells, a 30-day month and day 15, this gives 42 - 30 + 15 -
        // 1 = 26.
        int today = days.getCount() - LocalDate.now().lengthOfMonth() + LocalDate.now().getDayOfMonth() - 1;
        // Two clicks on the same cell make today both the first and the last day.
        days.performItemClick(null, today, today);
        days.performItemClick(null, today, today);
        Screens.click(Screens.withText("确定"));
        screen = Screens.texts();
        // Today falls inside the running and the stopped campaigns but after the ended one.
        assertTrue(screen, screen.contains("春节满减") && screen.contains("暂停活动") && !screen.contains("旧活动"));
    }

    @Test
    public void createdCampaignIsSavedAndBlocksAnotherForAllGoods() throws Exception {
        openMarketing();
        Screens.click(Screens.byId(R.id.tv_creatr));
        Screens.openStarted();
        Screens.type(R.id.et_name, "春季满减");
        Screens.click(Screens.byId(R.id.ll_time));
        GridView days = Screens.byId(R.id.calendar_day);
        int today = days.getCount() - LocalDate.now().lengthOfMonth() + LocalDate.now().getDayOfMonth() - 1;
        days.performItemClick(null, today, today);
        days.performItemClick(null, today, today);
        Screens.click(Screens.withText("确定"));
        Screens.type(R.id.ed_meet_the_conditions_money, "100");
        Screens.type(R.id.ed_meet_the_conditions_subtract_money, "10");
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("添加成功", Screens.toast());

        // Only the new campaign exists, so get(0) is that campaign; a single picked day is stored
        // as 00:00:00 to 23:59:59 of that day.
        MarketingCampaignTable saved = campaigns().get(0);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(LocalDate.now() + " 00:00:00", time.format(saved.getStartTime()));
        assertEquals(LocalDate.now() + " 23:59:59", time.format(saved.getEndTime()));
        assertEquals(1, saved.getStatus());
        assertEquals("100", saved.getPromotionRuleTable().getAmount());
        assertEquals("10", saved.getPromotionRuleTable().getDiscount());

        Screens.closeFinished();
        assertTrue(Screens.texts().contains("春季满减"));
        Screens.click(Screens.byId(R.id.tv_creatr));
        // Once a live campaign covers all goods, the list's create button shows this refusal.
        assertTrue(Screens.texts().contains("当前生效的活动暂用了全部商品，暂时无法创建新的活动"));
        Screens.click(Screens.withText("知道了"));
        // with the list filtered the button lets through; the editor itself then refuses
        Screens.type(R.id.et_search, "秋季");
        Screens.waitUntil("filtered", () -> !Screens.texts().contains("春季满减"));
        Screens.click(Screens.byId(R.id.tv_creatr));
        // The editor opened from the filtered list finishes at once and shows its own refusal
        // toast.
        assertTrue(Screens.openStarted().isFinishing());
        assertEquals("您已创建占用全部商品的活动,无法再创建新的活动", Screens.toast());
    }

    @Test
    public void editorChecksNameDatesAndRules() throws Exception {
        openMarketing(new Object[]{"旧活动", -9, -5, 1});
        Screens.click(Screens.byId(R.id.tv_creatr));
        Screens.openStarted();
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("请输入活动名称", Screens.toast());
        Screens.type(R.id.et_name, "周末折扣");
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("请选择开始时间", Screens.toast());
        // The dates are typed straight into the time fields rather than picked.
        Screens.type(R.id.tv_start_time, "2030/01/01");
        Screens.type(R.id.tv_end_time, "2030/01/31");
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("请输入满减金额", Screens.toast());
        Screens.type(R.id.ed_meet_the_conditions_money, "10");
        Screens.type(R.id.ed_meet_the_conditions_subtract_money, "20");
        Screens.click(Screens.byId(R.id.tv_commit));
        // A discount of 20 on a threshold of 10 is refused.
        assertEquals("优惠金额不能大于满减金额", Screens.toast());

        Screens.click(Screens.withText("金额满折"));
        Screens.type(R.id.et_full_reduction_money, "100");
        Screens.type(R.id.et_activity_discount, "0");
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("折扣或优惠不能为0", Screens.toast());
        Screens.type(R.id.et_activity_discount, "9");
        Screens.click(Screens.withText("+ 添加"));
        // The second rule row, added by the button just tapped.
        View second = Screens.<RecyclerView>byId(R.id.recyclerView).getChildAt(1);
        ((TextView) second.findViewById(R.id.et_full_reduction_money)).setText("50");
        ((TextView) second.findViewById(R.id.et_activity_discount)).setText("8");
        Screens.click(Screens.byId(R.id.tv_commit));
        // A second threshold of 50, below the first one of 100, is refused; setting it to 200 lets
        // the order check pass.
        assertEquals("排序高满减金额(件数)必须大于排序低的", Screens.toast());
        ((TextView) second.findViewById(R.id.et_full_reduction_money)).setText("200");
        Screens.click(Screens.withText("指定商品"));
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("请选择商品", Screens.toast());
        // Every attempt was refused, so only the seeded campaign is stored.
        assertTrue(campaigns().size() == 1);
    }

    /** Names the campaign in the editor, sets January 2030 and 满10减1, saves it and gives it back. */
    private MarketingCampaignTable commitTenOffOne(String name) {
        Screens.type(R.id.et_name, name);
        Screens.type(R.id.tv_start_time, "2030/01/01");
        Screens.type(R.id.tv_end_time, "2030/01/31");
        Screens.type(R.id.ed_meet_the_conditions_money, "10");
        Screens.type(R.id.ed_meet_the_conditions_subtract_money, "1");
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("添加成功", Screens.toast());
        // Returns the first campaign in the service's list.
        return campaigns().get(0);
    }

    @Test
    public void goodsInAnotherCampaignAreRefusedOthersAreAssigned() throws Exception {
        openMarketing(new Object[]{"饮料特价", -1, 1, 1, 52L});
        Screens.click(Screens.byId(R.id.tv_creatr));
        Screens.openStarted();
        Screens.click(Screens.withText("+ 添加商品"));
        Screens.openStarted();
        Screens.click(Screens.withText("橙汁1L"));
        // The seeded campaign holds product 52, and choosing orange juice is refused with that
        // campaign's name.
        assertTrue(Screens.texts().contains("该商品已存在【饮料特价】活动中，无法添加到本次活动"));
        Screens.click(Screens.withText("知道了"));
        Screens.click(Screens.withText("矿泉水550ml"));
        Screens.click(Screens.withText("选好了(1)"));
        Screens.closeFinished();

        assertTrue(Screens.texts().contains("矿泉水550ml"));
        MarketingCampaignTable saved = commitTenOffOne("买水立减");
        assertEquals(2, saved.getProductScope());
        List<PromotionProductTable> goods = ARouterServiceHelper.provide(MarketingEventService.class)
                .getPromotionProductTable(saved.getPromotionRuleTable().getPromotionID());
        assertEquals(1, goods.size());
        // Only one product, id 51, is linked to the new rule's promotion id.
        assertEquals(51L, (long) goods.get(0).getProductID());
    }

    @Test
    public void categoriesWithGoodsInAnotherCampaignAreRefusedOthersAreAssigned() throws Exception {
        openMarketing(new Object[]{"饮料特价", -1, 1, 1, 51L});
        Screens.click(Screens.byId(R.id.tv_creatr));
        Screens.openStarted();
        Screens.click(Screens.withText("指定分类"));
        Screens.click(Screens.withText("+ 添加分类"));
        Screens.openStarted();
        Screens.click(Screens.withText("选好了"));
        // Confirming with nothing chosen is refused.
        assertEquals("请选择分类", Screens.toast());
        Screens.click(Screens.withText("全选"));
        // Select-all is refused because the seeded campaign already holds a product.
        assertTrue(Screens.texts().contains("当前已有商品参与其他活动，不能选择全部商品"));
        Screens.click(Screens.withText("知道了"));
        Screens.click(Screens.withText("饮料"));
        assertTrue(Screens.texts().contains("【饮料】分类下有商品已存在【饮料特价】活动中，无法添加到新活动,请选择其他商品"));
        Screens.click(Screens.withText("知道了"));
        Screens.click(Screens.withText("零食"));
        Screens.click(Screens.withText("选好了(1)"));
        Screens.closeFinished();

        assertTrue(Screens.texts().contains("零食"));
        MarketingCampaignTable saved = commitTenOffOne("零食节");
        assertEquals(1, saved.getProductScope());
        List<PromotionCategoryTable> categories = ARouterServiceHelper.provide(MarketingEventService.class)
                .getPromotionCategoryTable(saved.getPromotionRuleTable().getPromotionID());
        // The one chosen category, id 32, is linked to the new rule.
        assertEquals(32L, (long) categories.get(0).getCategoryID());
    }

    @Test
    public void editedCampaignIsSaved() throws Exception {
        openMarketing(new Object[]{"春节满减", -1, 1, 1});
        Screens.click(Screens.withText("编辑"));
        Screens.openStarted();
        assertTrue(Screens.texts().contains("编辑活动"));
        // The editor loads the seeded rule's amount of 100.
        assertEquals("100", Screens.<TextView>byId(R.id.ed_meet_the_conditions_money).getText().toString());
        Screens.type(R.id.et_name, "春节大促");
        Screens.type(R.id.ed_meet_the_conditions_money, "200");
        Screens.type(R.id.ed_meet_the_conditions_subtract_money, "30");
        Screens.click(Screens.byId(R.id.tv_save));
        assertEquals("修改成功", Screens.toast());
        MarketingCampaignTable saved = campaigns().get(0);
        assertEquals("春节大促", saved.getName());
        assertEquals("200", saved.getPromotionRuleTable().getAmount());
        assertEquals("30", saved.getPromotionRuleTable().getDiscount());
        Screens.closeFinished();
        assertTrue(Screens.texts().contains("春节大促"));
    }

    @Test
    public void campaignIsStoppedAndEnabledFromTheListAndTheEditor() throws Exception {
        openMarketing(new Object[]{"春节满减", -1, 1, 1});
        Screens.click(Screens.withText("停用"));
        assertTrue(Screens.texts().contains("确定要停用【春节满减】吗？"));
        Screens.click(Screens.withText("确定"));
        // Stopping sets status 0 on the stored row, and enabling sets it back to 1.
        assertEquals(0, campaigns().get(0).getStatus());
        assertTrue(Screens.texts().contains(" 已停用"));
        Screens.click(Screens.withText("启用"));
        Screens.click(Screens.withText("确定"));
        assertEquals(1, campaigns().get(0).getStatus());

        Screens.click(Screens.withText("编辑"));
        Screens.openStarted();
        Screens.click(Screens.byId(R.id.tv_stop_or_start));
        Screens.click(Screens.withText("确定"));
        assertEquals("活动已停用", Screens.toast());
        assertEquals(0, campaigns().get(0).getStatus());
        // After stopping, the editor's button offers to enable the campaign.
        assertEquals("启用", Screens.<TextView>byId(R.id.tv_stop_or_start).getText().toString());
    }

    @Test
    public void campaignIsDeletedWithItsRuleAndGoods() throws Exception {
        openMarketing(new Object[]{"饮料特价", -1, 1, 1, 51L, 52L}, new Object[]{"春节满减", 2, 4, 1});
        IBaseDBService db = ARouterServiceHelper.provide(IBaseDBService.class);
        Screens.click(Screens.withText("删除"));
        assertTrue(Screens.texts().contains("确定要删除吗？"));
        Screens.click(Screens.withText("确定"));
        assertEquals("删除成功", Screens.toast());
        assertEquals("春节满减", campaigns().get(0).getName());
        // The delete removes the campaign together with its rule and both of its product rows,
        // while the other campaign's rule stays.
        assertEquals(1, db.selectTableAllData(PromotionRuleTable.class).size());
        assertEquals(0, db.selectTableAllData(PromotionProductTable.class).size());
        assertFalse(Screens.texts().contains("饮料特价"));

        Screens.click(Screens.withText("编辑"));
        Screens.openStarted();
        Screens.click(Screens.byId(R.id.tv_delete));
        Screens.click(Screens.withText("确定"));
        assertEquals("删除成功", Screens.toast());
        // Deleting from the editor removes the last campaign.
        assertEquals(0, campaigns().size());
    }
}
