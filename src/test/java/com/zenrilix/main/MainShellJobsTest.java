/*
 * Drives the signed-in main screen through the Screens helpers against the test server that
 * TestMainApp.server() exposes as JSON tables, and checks what each tab, dialog and menu entry
 * does. Most tests sign in, open the more menu and tap entries by their visible text. They then
 * check the shown texts, toasts, started activities or server rows. Tests that change server rows
 * do so before the action that reads them. Some tests set device state through Robolectric
 * shadows: no network, or a browser able to open a link. Others post refresh events on the event
 * bus.
 */
package com.zenrilix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.dranevio.databasemodule.service.IPaymentTypeDBService;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.usermodule.ui.LoginActivity;
import com.dranevio.usermodule.ui.LoginJobsTest;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrilix.R;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;
import com.zenrilix.event.UpdateTableEvent;
import com.zenrilix.module.Product_menu.ui.CreateProductActivity;
import com.zenrilix.module.cash_register.ui.CashRegisterFragment;
import com.zenrilix.module.marketing.ui.MarketingActivity;
import com.zenrilix.module.member.ui.MemberManagerFragment;
import com.zenrilix.module.payment_menu.ui.PaymentActivity;
import com.zenrilix.module.product_category_menu.ui.ProductCategoryActivity;
import com.zenrilix.module.setting.SettingFragment;
import com.zenrilix.module.transaction.CheckTransactionFragment;
import com.zenrilix.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Jobs: main tabs, back-key guard, the "more" menu and what it opens, refreshing one table. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobsTest {

    /** The tab the main screen shows. */
    private static Fragment shownTab(MainActivity main) {
        // Returns the first fragment the manager reports as visible, or null when none is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchBetweenTillTransactionsMembersAndSettings() throws Exception {
        MainActivity main = Screens.signIn();
        // Sign-in lands on the till tab; each tab label is then tapped in turn, ending on the till
        // again.
        assertTrue(shownTab(main) instanceof CashRegisterFragment);
        Screens.click(Screens.withText("交易查询"));
        assertTrue(shownTab(main) instanceof CheckTransactionFragment);
        Screens.click(Screens.withText("会员管理"));
        assertTrue(shownTab(main) instanceof MemberManagerFragment);
        Screens.click(Screens.withText("设置"));
        assertTrue(shownTab(main) instanceof SettingFragment);
        Screens.click(Screens.withText("收银"));
        assertTrue(shownTab(main) instanceof CashRegisterFragment);
    }

    @Test
    public void unpaidCartBlocksBackKeyAndExit() throws Exception {
        MainActivity main = Screens.signIn();
        // Tapping a product puts it in the cart, and an unpaid cart is what makes back and exit
        // refuse.
        Screens.click(Screens.withText("矿泉水550ml"));
        // Sends a full press, down then up, as the hardware key does.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.settle();
        assertTrue(Screens.texts().contains("请先完成结账再关闭程序"));
        // The warning is shown instead of closing the app, and tv_y only dismisses it.
        assertFalse(main.isFinishing());
        Screens.click(Screens.byId(R.id.tv_y));

        Screens.click(Screens.withText("更多"));
        Screens.click(Screens.withText("退出登录"));
        assertTrue(Screens.texts().contains("请先完成结账再退出登录"));
        Screens.click(Screens.byId(R.id.tv_y));
        // After the warning the more menu is gone, so its exit entry is no longer among the shown
        // texts.
        assertFalse(Screens.texts().contains("退出登录"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void exitAsksThenClosesTheMainScreen() throws Exception {
        MainActivity main = Screens.signIn();
        Screens.click(Screens.withText("更多"));
        Screens.click(Screens.withText("退出登录"));
        assertTrue(Screens.texts().contains("确定要关闭程序？"));
        Screens.click(Screens.byId(R.id.tv_y));
        // With an empty cart the exit entry asks first, and confirming finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreMenuShowsShopAccountPhoneAndExpiry() throws Exception {
        Screens.signIn();
        Screens.click(Screens.withText("更多"));
        String menu = Screens.texts();
        // Values of the signed-in account: shop, number, user, phone, and an expiry dated far
        // enough ahead that renewal is offered.
        for (String shown : new String[]{"青禾便利(科技园店)", "100001", "cashier01", "13800000002", "到期时间：2099-12-31", "续费"}) {
            assertTrue(shown + "\n" + menu, menu.contains(shown));
        }
        // A bound phone hides the binding link, and a dated expiry hides the permanent-validity
        // label.
        assertFalse(menu.contains("去绑定"));
        assertFalse(menu.contains("永久有效"));
    }

    @Test
    public void renewShowsTheNoticeAndAccountCancellationTheInfo() throws Exception {
        Screens.signIn();
        Screens.click(Screens.withText("更多"));
        // Each notice closes with the same acknowledge button.
        Screens.click(Screens.withText("续费"));
        assertTrue(Screens.texts().contains("请联系区域负责人升级或续费！"));
        Screens.click(Screens.withText("知道了"));
        assertFalse(Screens.texts().contains("请联系区域负责人升级或续费！"));

        Screens.click(Screens.withText("注销账号"));
        assertTrue(Screens.texts().contains("如需注销账号"));
        Screens.click(Screens.withText("知道了"));
        assertFalse(Screens.texts().contains("如需注销账号"));
    }

    @Test
    public void changedPasswordSendsTheCashierBackToLogin() throws Exception {
        MainActivity main = Screens.signIn();
        Screens.click(Screens.withText("更多"));
        Screens.click(Screens.withText("修改密码"));
        // The old password matches the signed-in account, and the new one mixes letters and digits
        // as the checks require.
        Screens.type(R.id.tv_oldPSW, "abc123");
        Screens.type(R.id.tv_newPSW, "xyz789");
        Screens.type(R.id.tv_confirmPSW, "xyz789");
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("success dialog", () -> Screens.texts().contains("重新登录"));
        // The server stored the new password in its only user row, row 0.
        assertEquals("xyz789", TestMainApp.server().table("sys_user").get(0).getAsJsonObject().get("password").getAsString());
        Screens.click(Screens.withText("重新登录"));
        // Confirming the success dialog starts the login screen and finishes the main one.
        assertEquals(LoginActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void passwordChecksStopAtTheFirstFaultAndTheServerChecksTheOldOne() throws Exception {
        Screens.signIn();
        Screens.click(Screens.withText("更多"));
        Screens.click(Screens.withText("修改密码"));
        // Each row holds old, new and confirm input plus the one toast expected, and the fields
        // are retyped on every pass. The first failing check wins: an empty old password is
        // reported before anything else, and a six-digit new password fails the letter-and-digit
        // rule.
        String[][] cases = {
                {"", "", "", "请输入旧密码"},
                {"abc", "", "", "密码最少6位数"},
                {"abc123", "", "", "请输入新密码"},
                {"abc123", "123456", "123456", "密码必须是6-20位字母和数字的组合"},
                {"abc123", "xyz789", "", "请输入再一次输入密码"},
                {"abc123", "xyz789", "xyz780", "两次密码输入不一致"},
        };
        for (String[] c : cases) {
            Screens.type(R.id.tv_oldPSW, c[0]);
            Screens.type(R.id.tv_newPSW, c[1]);
            Screens.type(R.id.tv_confirmPSW, c[2]);
            Screens.click(Screens.byId(R.id.tv_y));
            assertEquals(c[3], Screens.toast());
        }
        // The new password field still holds the value from the last case. A wrong old password
        // passes every local check, so only the server refuses it and the stored password stays
        // unchanged.
        Screens.type(R.id.tv_oldPSW, "abc999");
        Screens.type(R.id.tv_confirmPSW, "xyz789");
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("server refusal", () -> "旧密码错误".equals(Screens.toast()));
        assertEquals("abc123", TestMainApp.server().table("sys_user").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void cashierWithoutPhoneBindsOne() throws Exception {
        // The phone is removed from the server row before logging in, so the session starts
        // without one. The agreement flag is stored as accepted before the login screen's own job
        // signs in.
        TestMainApp.server().table("sys_user").get(0).getAsJsonObject().remove("phonenumber");
        SPUtils.getInstance("dranevio").put("TERM_AGREEMENT", "true");
        LoginJobsTest.loginWithMerchantNumber();
        Screens.openStarted();
        Screens.click(Screens.withText("更多"));
        assertTrue(Screens.texts().contains("未绑定"));
        Screens.click(Screens.withText("去绑定"));
        // An empty entry and a too-short number are each refused locally with their own toast.
        for (String[] c : new String[][]{{"", "输入的手机号码不能为空"}, {"1380000", "手机号格式不正确"}}) {
            Screens.type(R.id.tv_phone, c[0]);
            Screens.click(Screens.byId(R.id.tv_y));
            assertEquals(c[1], Screens.toast());
        }
        Screens.type(R.id.tv_phone, "13800000009");
        Screens.click(Screens.byId(R.id.tv_y));
        // A well-formed number that is already in use is refused only by the server.
        Screens.waitUntil("server refusal", () -> "该手机号已被绑定".equals(Screens.toast()));

        Screens.type(R.id.tv_phone, "13800000077");
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("bound", () -> Screens.texts().contains("手机号绑定成功"));
        Screens.click(Screens.withText("确定"));
        // The bound number is written on the server and in the cached user info, and the menu
        // shows it in place of the binding link.
        assertEquals("13800000077", TestMainApp.server().table("sys_user").get(0).getAsJsonObject().get("phonenumber").getAsString());
        assertEquals("13800000077", UserManager.getInstance().getUserInfo().getPhonenumber());
        String menu = Screens.texts();
        assertTrue(menu.contains("13800000077"));
        assertFalse(menu.contains("去绑定"));
    }

    @Test
    public void printSwitchesAreKeptPerCashier() throws Exception {
        Screens.signIn();
        Screens.click(Screens.withText("更多"));
        // Both switches start on. The stored keys end in 101, and reading them with a default of
        // true means a false can only come from a written value.
        assertTrue(UserManager.getInstance().getPrint());
        Screens.click(Screens.withText("打印小票"));
        assertFalse(SPUtils.getInstance("dranevio").getBoolean("PRINTF101", true));
        assertTrue(UserManager.getInstance().getPrintLabel());
        Screens.click(Screens.withText("打印标签"));
        assertFalse(SPUtils.getInstance("dranevio").getBoolean("PRINTF_LABEL101", true));
        // A second tap turns receipt printing back on.
        Screens.click(Screens.withText("打印小票"));
        assertTrue(UserManager.getInstance().getPrint());
    }

    @Test
    public void fullSyncDownloadsTheServerTablesAndClosesOnFailureToo() throws Exception {
        Screens.signIn();
        // Before syncing, the server rows change: row 0 is renamed, and row 1 is taken out and
        // added back with a new id, code and name. So one product disappears from the server and
        // another appears.
        JsonArray products = TestMainApp.server().table("xe_product");
        products.get(0).getAsJsonObject().addProperty("name", "矿泉水(大)");
        JsonObject added = products.remove(1).getAsJsonObject();
        added.addProperty("id", 56);
        added.addProperty("code", "6901234567006");
        added.addProperty("name", "椰汁1L");
        products.add(added);
        Screens.click(Screens.withText("更多"));
        Screens.click(Screens.withText("数据同步"));
        // Waits until the text 已完成 is no longer among the shown texts.
        Screens.waitUntil("sync done", () -> !Screens.texts().contains("已完成"));
        IProductDBService local = ARouterServiceHelper.provide(IProductDBService.class);
        assertEquals("矿泉水(大)", local.searchProductInfoWithCode("6901234567001", 1).get(0).getName());
        // The product taken off the server is gone locally too.
        assertTrue(local.searchProductInfoWithCode("6901234567002", 1).isEmpty());
        Screens.waitUntil("till reloaded", () -> Screens.texts().contains("矿泉水(大)") && Screens.texts().contains("椰汁1L")
                && !Screens.texts().contains("橙汁1L"));

        // With the server stopped the sync fails with a toast, and no progress text is left on
        // screen.
        TestMainApp.server().stop();
        Screens.click(Screens.withText("数据同步"));
        Screens.waitUntil("sync failed", () -> Screens.toast().startsWith("更新数据库失败"));
        assertFalse(Screens.texts().contains("正在"));
    }

    @Test
    public void backOfficeLinkNeedsABrowser() throws Exception {
        MainActivity main = Screens.signIn();
        Screens.click(Screens.withText("更多"));
        Screens.click(Screens.withText("企业后台"));
        // With no activity able to open the link, the app only shows a toast and starts nothing.
        assertEquals("亲，您还没有安装浏览器呢！", Screens.toast());
        assertNull(Screens.started());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registers a browser activity for a view intent of that address, so the same tap now
        // starts it with the address as data.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://manage.shop.example/")), browser);
        Screens.click(Screens.withText("企业后台"));
        assertEquals("https://manage.shop.example/", Screens.started().getDataString());
    }

    @Test
    public void mobilePageOpensAndCloses() throws Exception {
        Screens.signIn();
        Screens.click(Screens.withText("更多"));
        Screens.click(Screens.withText("手机端"));
        MobileActivity mobile = (MobileActivity) Screens.openStarted();
        Screens.click(Screens.withText("返回"));
        assertTrue(mobile.isFinishing());
    }

    @Test
    public void menuOpensProductCategoryPaymentAndMarketingScreens() throws Exception {
        MainActivity main = Screens.signIn();
        Screens.click(Screens.withText("更多"));
        Screens.click(Screens.withText("新建商品"));
        // Creating a product is started for a result with request code 273.
        assertEquals(273, shadowOf(main).getNextStartedActivityForResult().requestCode);
        String[][] entries = {{"新建商品", CreateProductActivity.class.getName()},
                {"商品分类", ProductCategoryActivity.class.getName()}, {"支付方式", PaymentActivity.class.getName()},
                {"营销活动", MarketingActivity.class.getName()}};
        for (String[] e : entries) {
            // 新建商品 was already tapped above, so the loop only reads what it started.
            if (!e[0].equals("新建商品")) {
                Screens.click(Screens.withText(e[0]));
            }
            assertEquals(e[1], Screens.started().getComponent().getClassName());
        }
        // Once the last entry has opened its screen, the menu is no longer shown.
        assertFalse(Screens.texts().contains("营销活动"));
    }

    @Test
    public void offlineTheMenuMembersAndNetworkEntriesAreRefused() throws Exception {
        MainActivity main = Screens.signIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.click(Screens.withText("会员管理"));
        assertTrue(Screens.texts().contains("无法访问，请检查网络是否已连接!"));
        // The members tab is refused with a dialog, and the till stays shown.
        assertTrue(shownTab(main) instanceof CashRegisterFragment);
        Screens.click(Screens.withText("知道了"));

        // An expiry of 9999-12-31 makes the menu show permanent validity without the renew entry.
        SPUtils.getInstance("dranevio").put("expiryDate", "9999-12-31");
        Screens.click(Screens.withText("更多"));
        // The menu opens with its own no-network warning, which ends in a different mark from the
        // tab's. The loop below therefore checks only the shared text before that mark.
        assertTrue(Screens.texts().contains("无法访问，请检查网络是否已连接！"));
        Screens.click(Screens.withText("知道了"));
        assertTrue(Screens.texts().contains("永久有效"));
        assertFalse(Screens.texts().contains("续费"));
        for (String entry : new String[]{"新建商品", "商品分类", "支付方式", "企业后台", "修改密码", "数据同步"}) {
            Screens.click(Screens.withText(entry));
            assertTrue(entry, Screens.texts().contains("无法访问，请检查网络是否已连接"));
            Screens.click(Screens.withText("知道了"));
        }
        // None of the refused entries started a screen.
        assertNull(Screens.started());
    }

    @Test
    public void tableEditedInTheBackOfficeIsRefreshedOnceThrottled() throws Exception {
        MainActivity main = Screens.signIn();
        Screens.click(Screens.withText("更多"));
        Thread.sleep(500); // events in the first 500 ms after the menu opens are dropped
        // The server rows change first, so a refresh would pick up the new names.
        TestMainApp.server().table("xe_product").get(0).getAsJsonObject().addProperty("name", "矿泉水(大)");
        TestMainApp.server().table("xe_payment_type").get(3).getAsJsonObject().addProperty("name", "银联卡");
        UpdateTableEvent product = new UpdateTableEvent();
        product.name = "xe_product";
        UpdateTableEvent payment = new UpdateTableEvent();
        payment.name = "xe_payment_type";
        // Both events are posted back to back. The product table is reloaded, but the payment type
        // keeps its old local name, so the second event fell inside the throttle window and was
        // dropped.
        EventBus.getDefault().post(product);
        EventBus.getDefault().post(payment);
        Screens.waitUntil("till reloaded", () -> Screens.texts().contains("矿泉水(大)"));
        assertEquals("矿泉水(大)", ARouterServiceHelper.provide(IProductDBService.class)
                .searchProductInfoWithCode("6901234567001", 1).get(0).getName());
        assertEquals("银行卡", ARouterServiceHelper.provide(IPaymentTypeDBService.class).selectPaymentTypeInfoWithId(84).getName());

        // a dismissed menu takes no more events; the next tap on 更多 makes a new one
        Field field = MainActivity.class.getDeclaredField("menuPopWindow");
        field.setAccessible(true);
        PopupWindow menu = (PopupWindow) field.get(main);
        menu.dismiss();
        assertFalse(EventBus.getDefault().isRegistered(menu));
    }
}
