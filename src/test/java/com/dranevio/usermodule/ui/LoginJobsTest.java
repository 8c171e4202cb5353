/*
 * Drives the app's login screens through the Screens helper, which launches a screen, types into
 * views, clicks and polls conditions. TestMainApp.server() answers the app's requests and can be
 * stopped to test offline login. Results are checked in the "dranevio" preferences, in toasts, in
 * the database services and in the next started intent. Most tests first store TERM_AGREEMENT as
 * "true" so the agreement prompt does not stand in front of the login form.
 */
package com.dranevio.usermodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.usermodule.IUserService;
import com.dranevio.usermodule.R;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.SPUtils;
import com.dv.uilibrary.ui.view.NavigationTabStripView;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;
import com.zenrilix.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Jobs: agreement, version check, the two logins, offline login, remembered password, registration, links, expired account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static SPUtils sp() {
        return SPUtils.getInstance("dranevio");
    }

    private static void waitForMainScreen() {
        // A one-slot array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        Screens.waitUntil("main screen", () -> (next[0] = Screens.started()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    private static void waitForToast(String text) {
        // Matches the shown toast text exactly and polls until it appears.
        Screens.waitUntil("toast " + text, () -> text.equals(Screens.toast()));
    }

    /** Opens the login screen and signs in on its second tab: merchant 100001, cashier01, abc123. */
    public static void loginWithMerchantNumber() throws ClassNotFoundException {
        Screens.launch();
        // Tab index 1 is the second tab, which holds the merchant, account and password fields.
        Screens.<NavigationTabStripView>byId(R.id.tabStrip).setTabIndex(1);
        Screens.type(R.id.ed_merchant, "100001");
        Screens.type(R.id.ed_account, "cashier01");
        Screens.type(R.id.ed_ordinaryPassWork, "abc123");
        Screens.click(Screens.withText("登录"));
    }

    @Test
    public void agreementAcceptedIsKeptRejectedClosesTheApp() throws Exception {
        Screens.launch();
        // Accepting stores "true", and the prompt's 同意 text is then gone from the screen.
        Screens.click(Screens.byId(R.id.accept));
        assertEquals("true", sp().getString("TERM_AGREEMENT"));
        assertFalse(Screens.texts().contains("同意"));

        // Setting the value back to "false" makes the next launch show the prompt again, and
        // rejecting finishes the activity.
        sp().put("TERM_AGREEMENT", "false");
        Activity again = Screens.launch();
        Screens.click(Screens.byId(R.id.reject));
        assertTrue(again.isFinishing());
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
        TestMainApp.server().offerVersion("9.9.9");
        // Storage permissions are granted because the update is saved under external storage as
        // download/update.apk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        sp().put("TERM_AGREEMENT", "true");
        Screens.launch();
        Screens.waitUntil("update dialog", () -> Screens.texts().contains("下载"));
        assertTrue(Screens.texts().contains("取消"));
        Screens.click(Screens.withText("下载"));
        File apk = new File(Environment.getExternalStorageDirectory(), "download/update.apk");
        // The download counts as done once the file exists and the progress text 正在下载中 has left
        // the screen.
        Screens.waitUntil("downloaded", () -> apk.isFile() && !Screens.texts().contains("正在下载中"));
        assertEquals("stand-in update package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // not signed as this app: it is not installed
        assertNull(Screens.started());
    }

    @Test
    public void quickLoginDownloadsTheTablesAndOpensTheMainScreen() throws Exception {
        // Screens.signIn returns the main activity, and finding the product by its barcode shows
        // that the tables were downloaded during login.
        MainActivity main = Screens.signIn();
        assertEquals("登录成功", Screens.toast());
        assertEquals("6901234567002", ARouterServiceHelper.provide(IProductDBService.class)
                .searchProductInfoWithCode("6901234567002", 1).get(0).getCode());
        assertEquals("cashier01", ARouterServiceHelper.provide(IUserService.class).getLoginUser().getUser_name());
        assertFalse(main.isFinishing());
    }

    @Test
    public void ordinaryLoginWithMerchantNumberOpensTheMainScreen() throws Exception {
        sp().put("TERM_AGREEMENT", "true");
        loginWithMerchantNumber();
        waitForMainScreen();
        // A login from the merchant-number tab is recorded as "LOGIN_TYPE2".
        assertEquals("LOGIN_TYPE2", sp().getString("LOGIN_TYPE"));

        // not remembered: the login history keeps no password, and it still signs in offline
        assertFalse(sp().getString("LH").contains("abc123"));
        // With the server stopped, the same login must succeed from what the first login stored,
        // as the offline toast shows.
        TestMainApp.server().stop();
        loginWithMerchantNumber();
        waitForToast("离线登录成功");
    }

    @Test
    public void rememberedLoginIsPrefilledAndWorksOffline() throws Exception {
        sp().put("TERM_AGREEMENT", "true");
        Screens.launch();
        // The remember box must be ticked before logging in so that the phone and password are
        // filled in on the next launch.
        Screens.<CheckBox>byId(R.id.remember_the_password).setChecked(true);
        Screens.type(R.id.ed_phoneNumber, "13800000002");
        Screens.type(R.id.ed_passWork, "abc123");
        Screens.click(Screens.withText("登录"));
        waitForMainScreen();

        TestMainApp.server().stop();
        Screens.launch();
        assertEquals("13800000002", Screens.<TextView>byId(R.id.ed_phoneNumber).getText().toString());
        assertEquals("abc123", Screens.<TextView>byId(R.id.ed_passWork).getText().toString());
        Screens.click(Screens.withText("登录"));
        waitForToast("离线登录成功");
        waitForMainScreen();
    }

    @Test
    public void loginChecksAndServerRefusals() throws Exception {
        sp().put("TERM_AGREEMENT", "true");
        Screens.launch();
        Screens.click(Screens.withText("登录"));
        // These checks answer without waiting, so empty fields are caught before any request is
        // sent; only the wrong password needs the server's reply.
        assertEquals("请输入手机号码", Screens.toast());
        Screens.type(R.id.ed_phoneNumber, "13800000002");
        Screens.click(Screens.withText("登录"));
        assertEquals("请输入密码", Screens.toast());
        Screens.type(R.id.ed_passWork, "wrong1");
        Screens.click(Screens.withText("登录"));
        waitForToast("账号或密码错误");
    }

    @Test
    public void expiredAccountGetsTheExpiredDialog() throws Exception {
        sp().put("TERM_AGREEMENT", "true");
        Screens.launch();
        Screens.type(R.id.ed_phoneNumber, "13800000009");
        Screens.type(R.id.ed_passWork, "abc123");
        Screens.click(Screens.withText("登录"));
        // An expired account stays on the login screen with a dialog, and no new screen is
        // started.
        Screens.waitUntil("expired dialog", () -> Screens.texts().contains("您的账号已失效"));
        assertEquals(null, Screens.started());
    }

    @Test
    public void linksOpenTheBrowser() throws Exception {
        sp().put("TERM_AGREEMENT", "true");
        Screens.launch();
        Screens.click(Screens.withText("忘记密码？"));
        Intent link = Screens.started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link opens as an ACTION_VIEW intent whose URL must contain find-password.
        assertTrue(link.getDataString(), link.getDataString().contains("find-password"));
    }

    @Test
    public void registeredMerchantCanLogIn() throws Exception {
        sp().put("TERM_AGREEMENT", "true");
        Screens.launch();
        Screens.click(Screens.byId(R.id.tv_r));
        Screens.type(R.id.ed_phone, "13700000077");
        Screens.click(Screens.byId(R.id.tv_get));
        Screens.type(R.id.ed_psw, "abc123");
        Screens.type(R.id.ed_psw2, "abc124");
        // The code typed here is read back from the test server after tv_get was tapped.
        Screens.type(R.id.ed_v, TestMainApp.server().smsCode("13700000077"));
        Screens.click(Screens.byId(R.id.tv_ok));
        // Mismatched passwords are refused at once with a toast, before the second step opens.
        assertEquals("两次密码输入不一致", Screens.toast());
        Screens.type(R.id.ed_psw2, "abc123");
        Screens.click(Screens.byId(R.id.tv_ok));
        Screens.waitUntil("second step", () -> Screens.byId(R.id.ll_2).isShown());

        Screens.type(R.id.tv_shopName, "晨光小店");
        Screens.type(R.id.tv_human, "赵六");
        // rl_1 is answered with 确定 and rl_2 with the 便利店 entry before the form is submitted.
        Screens.click(Screens.byId(R.id.rl_1));
        Screens.click(Screens.withText("确定"));
        Screens.click(Screens.byId(R.id.rl_2));
        Screens.click(Screens.withText("便利店"));
        Screens.click(Screens.byId(R.id.tv_ok));
        Screens.waitUntil("registered", () -> Screens.texts().contains("入驻成功"));

        // The new merchant then logs in by phone and password like any other account.
        Screens.launch();
        Screens.type(R.id.ed_phoneNumber, "13700000077");
        Screens.type(R.id.ed_passWork, "abc123");
        Screens.click(Screens.withText("登录"));
        waitForMainScreen();
    }
}
