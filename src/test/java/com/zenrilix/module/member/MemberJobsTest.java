/*
 * Robolectric tests that drive the member screens the way a cashier would, through the Screens
 * helpers, against the in-process test server from TestMainApp, and check both what the screens
 * show and the rows left in the server's xe_member table. The static helpers openMembers,
 * openCentre, toast and serverMember are shared: each test first signs in through openMembers,
 * reaches a member centre with openCentre, and RechargeJobsTest reuses them as well. Seeded member
 * rows the tests rely on include 张三 (card M0001, id 71, 120 points, balance 200, level id 62) and
 * 李四 (card M0002, id 72).
 */
package com.zenrilix.module.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilix.R;
import com.zenrilix.adapter.MemberManagerAdapter;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;
import com.zenrilix.main.MainActivity;
import com.zenrilix.module.cash_register.BillJobsTest;
import com.zenrilix.module.member.ui.CreateMemberActivity;
import com.zenrilix.module.member.ui.MemberCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs: the members tab, member centre, create/edit member, new level, use for a sale, redeem points. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /** Signs in and opens the members tab with its first page shown. */
    static MainActivity openMembers() throws Exception {
        MainActivity main = Screens.signIn();
        Screens.click(Screens.byId(R.id.rl_memberManager));
        // Waiting for 李四 rather than only tapping the tab makes sure the first page has come back
        // from the server before any test reads the list.
        Screens.waitUntil("member list", () -> Screens.texts().contains("李四"));
        return main;
    }

    /** Taps "查看" in the row of this member and opens the member centre it starts. */
    static Activity openCentre(String name) throws Exception {
        // The "查看" button is looked up in the parent view of the name text, so it belongs to that
        // member's row and not to the first row.
        Screens.click(((View) Screens.withText(name).getParent()).findViewById(R.id.tv_look));
        Activity centre = Screens.openStarted();
        // The centre loads its member asynchronously, so the wait ends only once the name field
        // holds the requested name.
        Screens.waitUntil("centre of " + name, () -> Screens.<TextView>byId(R.id.tv_name).getText().toString().equals(name));
        return centre;
    }

    /** The text of the last toast, also when the app drew it as a view of its own (ToastUtil, ToastHelper). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A custom toast carries its text in a tv_msg view; a plain toast has no such view, so msg
        // stays null and the text comes from Screens.toast().
        TextView msg = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.tv_msg);
        return msg != null ? msg.getText().toString() : Screens.toast();
    }

    private static boolean before(String first, String second) {
        String t = Screens.texts();
        // Compares first occurrences in the whole screen text, so one name above another in the
        // list yields true; false if either is missing.
        return t.contains(first) && t.contains(second) && t.indexOf(first) < t.indexOf(second);
    }

    @Test
    public void browseMembersByLevelAndSortByBalanceAndPoints() throws Exception {
        openMembers();
        // Filtering by the 普通会员 level has to hide 张三 (a 金卡会员) while keeping 李四.
        Screens.click(Screens.withText("普通会员"));
        Screens.waitUntil("only level 普通会员", () -> !Screens.texts().contains("张三"));
        assertTrue(Screens.texts().contains("李四"));
        Screens.click(Screens.withText("全部"));
        Screens.waitUntil("all levels", () -> Screens.texts().contains("张三"));

        // Raises the second seeded row to 500 points; sorting by points must then put 李四 ahead of
        // 张三, who has 120.
        TestMainApp.server().table("xe_member").get(1).getAsJsonObject().addProperty("points", 500);
        Screens.click(Screens.byId(R.id.ll_integral));
        Screens.waitUntil("most points first", () -> before("李四", "张三"));
        // The balance header toggles direction: the first tap sorts richest first (张三 has 200),
        // the second tap reverses it.
        Screens.click(Screens.byId(R.id.ll_memory));
        Screens.waitUntil("richest first", () -> before("张三", "李四"));
        Screens.click(Screens.byId(R.id.ll_memory));
        Screens.waitUntil("poorest first", () -> before("李四", "张三"));
    }

    @Test
    public void listShowsTwentyMembersAPageAndLoadsTheNextAtTheEnd() throws Exception {
        for (int i = 0; i < 22; i++) {
            // deepCopy keeps the seeded row untouched while the copy gets its own id (300 to 321)
            // and name.
            JsonObject m = TestMainApp.server().table("xe_member").get(1).getAsJsonObject().deepCopy();
            m.addProperty("id", 300 + i);
            m.addProperty("name", "会员" + i);
            TestMainApp.server().table("xe_member").add(m);
        }
        openMembers();
        RecyclerView list = Screens.byId(R.id.rv_takeOrder);
        List<?> rows = ((MemberManagerAdapter) list.getAdapter()).getData();
        // A page holds 20 rows, so only the first 20 of the members are loaded on opening.
        assertEquals(20, rows.size());
        list.scrollToPosition(20);
        // Scrolling to position 20 triggers the next page; 24 rows means the 22 added members plus
        // the seeded ones, all loaded after the second page.
        Screens.waitUntil("second page", () -> rows.size() == 24);

    }

    @Test
    public void searchByNameOrPhoneAndLeaveTheSearch() throws Exception {
        openMembers();
        // Searching by 李四's phone number must leave 张三 out of the list.
        Screens.type(R.id.et_search, "13900000002");
        Screens.waitUntil("only 李四", () -> !Screens.texts().contains("张三"));
        Screens.click(Screens.byId(R.id.tv_exit_search));
        Screens.waitUntil("all again", () -> Screens.texts().contains("张三"));
    }

    @Test
    public void findMemberByCardNumberOrScanner() throws Exception {
        MainActivity main = openMembers();
        // A one-element array lets the polling lambda store the intent it found for the assertion
        // that follows.
        Intent[] next = new Intent[1];
        Screens.type(R.id.etScanMembercard, "M0002");
        Screens.waitUntil("centre opened", () -> (next[0] = Screens.started()) != null);
        // Card M0002 resolves to member id 72, passed to the centre as a string extra.
        assertEquals("72", next[0].getStringExtra(MemberCenterActivity.INTENT_MEMBER_ID));

        // The same lookup driven by key events on the main screen, as a hardware scanner types
        // them, ending in a newline.
        Screens.typeKeys(main, "DTHY|1|M0001|X\n");
        Screens.waitUntil("centre opened", () -> (next[0] = Screens.started()) != null);
        assertEquals("71", next[0].getStringExtra(MemberCenterActivity.INTENT_MEMBER_ID));
        // A code whose second field is 2 is refused at once, without a server round trip, so the
        // toast is checked without waiting.
        Screens.typeKeys(main, "DTHY|2|M0001|X\n");
        assertEquals("请出示正确的会员码", toast());

        // An unknown card number reaches the server and comes back with the not-found toast.
        Screens.type(R.id.etScanMembercard, "M9999");
        Screens.waitUntil("no such member", () -> "会员不存在".equals(toast()));
    }

    @Test
    public void memberCentreShowsTheMember() throws Exception {
        openMembers();
        openCentre("张三");
        String t = Screens.texts();
        // Each value is checked separately, and the message carries the whole screen text so a
        // failure shows what was drawn.
        for (String shown : new String[]{"卡号：M0001", "电话：13900000001", "¥ 200.00", "120", "金卡会员", "1990-05-01", "90%", "永久有效"}) {
            assertTrue(shown + " in\n" + t, t.contains(shown));
        }
        // The help button shows explanatory text for the centre's sections.
        Screens.click(Screens.byId(R.id.fl_help));
        assertTrue(Screens.texts().contains("交易记录：查看充值和消费明细"));
    }

    /** The server's member row with this name, or null. */
    static JsonObject serverMember(String name) {
        // Linear scan over the live server table; the first row with the name wins.
        for (com.google.gson.JsonElement e : TestMainApp.server().table("xe_member")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void createMemberWithASystemCardNumber() throws Exception {
        openMembers();
        // Leaves the system card number box as it is, so the card number is generated rather than
        // typed.
        Screens.click(Screens.byId(R.id.btn_create_member));
        Screens.openStarted();
        Screens.type(R.id.et_name, "王五");
        Screens.type(R.id.et_phone, "13900000005");
        Screens.click(Screens.withText("女"));
        Screens.click(Screens.byId(R.id.tv_select_member_level));
        Screens.click(Screens.withText("金卡会员"));
        Screens.click(Screens.byId(R.id.tv_commit));
        Screens.waitUntil("created", () -> "创建会员成功".equals(toast()));
        JsonObject m = serverMember("王五");
        // A generated card number starts with M, like the seeded M0001.
        assertTrue(m.get("code").getAsString().startsWith("M"));
        // Picking 金卡会员 stores level id 62 and choosing 女 stores gender 2; the expiry date is
        // stored empty.
        assertEquals(62, m.get("memberCategoryID").getAsInt());
        assertEquals(2, m.get("gender").getAsInt());
        assertEquals("", m.get("expiryDate").getAsString());
    }

    @Test
    public void createMemberChecksItsFields() throws Exception {
        openMembers();
        Screens.click(Screens.byId(R.id.btn_create_member));
        Screens.openStarted();
        Screens.type(R.id.et_name, "王@五");
        // The name field filters out the @, and with it the whole typed text, leaving it empty.
        assertEquals("", Screens.<TextView>byId(R.id.et_name).getText().toString());
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("请输入姓名", toast());
        // Unticking the system card number makes a typed card number required; it is checked
        // before the name, which is still empty at this point.
        Screens.click(Screens.byId(R.id.cb_system));
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("请输入卡号", toast());
        Screens.type(R.id.et_card_number, "M0009");
        Screens.type(R.id.et_name, "王五");
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("请输入手机号", toast());
        // 13900000001 is 张三's number, so every local check passes and only the server can refuse
        // it.
        Screens.type(R.id.et_phone, "13900000001");
        Screens.click(Screens.byId(R.id.tv_commit));
        assertEquals("请选择会员等级", toast());
        Screens.click(Screens.byId(R.id.tv_select_member_level));
        Screens.click(Screens.withText("普通会员"));
        Screens.click(Screens.byId(R.id.tv_commit));
        Screens.waitUntil("phone taken", () -> "该手机号已是会员".equals(toast()));
        // The refusal must leave no row for the new name.
        assertEquals(null, serverMember("王五"));
    }

    @Test
    public void editMemberAndTheCentreShowsTheChange() throws Exception {
        openMembers();
        Activity centre = openCentre("张三");
        Screens.click(Screens.byId(R.id.rl_update_member_info));
        Intent edit = Screens.started();
        // The edit intent is opened explicitly because Robolectric only records started
        // activities; the same form serves for editing, with its own title.
        Activity form = Screens.open(CreateMemberActivity.class, edit);
        assertEquals("修改会员资料", Screens.<TextView>byId(R.id.tv_title).getText().toString());
        Screens.type(R.id.et_name, "张三丰");
        Screens.click(Screens.byId(R.id.tv_commit));
        Screens.waitUntil("saved", () -> "修改会员成功".equals(toast()));
        Screens.waitUntil("form closed", form::isFinishing);
        // Changing only the name keeps the level id 62 the member already had.
        assertEquals(62, serverMember("张三丰").get("memberCategoryID").getAsInt());

        Screens.closeFinished();
        // The centre reloads even on RESULT_CANCELED, so the new name appears whatever result code
        // the form sends back.
        shadowOf(centre).receiveResult(edit, Activity.RESULT_CANCELED, null);
        Screens.waitUntil("centre reloaded", () -> Screens.texts().contains("张三丰"));
    }

    @Test
    public void createMemberLevelFromTheLevelPicker() throws Exception {
        openMembers();
        Screens.click(Screens.byId(R.id.btn_create_member));
        Screens.openStarted();
        Screens.click(Screens.byId(R.id.tv_select_member_level));
        // The last entry of the level picker opens a dialog for a new level; its checks run in
        // order: name, then discount, then range.
        Screens.click(Screens.withText("+新增等级..."));
        Screens.click(Screens.withText("确定"));
        assertEquals("请输入等级名称", toast());
        Screens.type(R.id.et_name, "钻石会员等级名称很长很长");
        // The name field keeps at most 10 characters, so the 12-character input is cut to its
        // first 10.
        assertEquals("钻石会员等级名称很长", Screens.<TextView>byId(R.id.et_name).getText().toString());
        Screens.click(Screens.withText("确定"));
        assertEquals("请输入享受折扣", toast());
        // 101 is above the allowed 0 to 100 discount range.
        Screens.type(R.id.et_discount_rate, "101");
        Screens.click(Screens.withText("确定"));
        assertEquals("请输入0-100折扣的数字", toast());
        int toasts = ShadowToast.shownToastCount();
        // 12345678901 exceeds the int range (2147483647); the count check proves it still yields
        // exactly one toast, the same range message.
        Screens.type(R.id.et_discount_rate, "12345678901");
        Screens.click(Screens.withText("确定"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请输入0-100折扣的数字", toast());
        Screens.type(R.id.et_name, "钻石会员");
        Screens.type(R.id.et_discount_rate, "85");
        Screens.click(Screens.withText("确定"));
        Screens.waitUntil("level created", () -> "创建成功".equals(toast()));
        Screens.click(Screens.byId(R.id.tv_select_member_level));
        Screens.click(Screens.withText("钻石会员"));
        // A newly created level is offered by the picker straight away and can be chosen.
        assertEquals("钻石会员", Screens.<TextView>byId(R.id.tv_select_member_level).getText().toString());
    }

    @Test
    public void useMemberForASaleOnTheTill() throws Exception {
        MainActivity main = openMembers();
        Activity centre = openCentre("张三");
        Screens.click(Screens.byId(R.id.tv_consumption));
        // Using the member for a sale finishes the centre with result code 2, carrying the member
        // in the result intent.
        assertTrue(centre.isFinishing());
        assertEquals(2, shadowOf(centre).getResultCode());
        Screens.closeFinished();
        // The result is handed to the main screen by hand, under an intent naming
        // MemberCenterActivity so it matches the request that opened the centre.
        shadowOf(main).receiveResult(new Intent(main, MemberCenterActivity.class), 2, shadowOf(centre).getResultIntent());
        Screens.settle();
        TextView member = main.findViewById(R.id.tv_memberName);
        // The till now shows the chosen member's name in a visible field.
        assertTrue(member.isShown());
        assertEquals("张三", member.getText().toString());
    }

    @Test
    public void aMemberNotFoundCannotBeUsedForASale() throws Exception {
        Screens.signIn();
        // Member id 999 is absent from the server, so the centre opens without member data.
        Activity centre = Screens.open(MemberCenterActivity.class,
                new Intent().putExtra(MemberCenterActivity.INTENT_MEMBER_ID, "999"));
        Screens.waitUntil("not found", () -> "查找不到该数据".equals(toast()));
        // performClick without settling, because the error text is visible only briefly and would
        // be gone after the clock advances.
        Screens.byId(R.id.tv_consumption).performClick(); // the error shows for a second
        assertTrue(Screens.texts().contains("没有该会员信息，无法消费"));
        // The sale button must not close the centre when there is no member.
        assertFalse(centre.isFinishing());
        // Settling lets the first error go away before the redeem button is tried.
        Screens.settle();
        Screens.byId(R.id.tv_exchange).performClick();
        assertTrue(Screens.texts().contains("没有该会员信息，无法兑换"));
        // Neither button starts another screen.
        assertEquals(null, Screens.started());
    }

    @Test
    public void redeemPointsWithTheAdders() throws Exception {
        openMembers();
        openCentre("张三");
        Screens.click(Screens.byId(R.id.tv_exchange));
        Activity redeem = Screens.openStarted();
        // Adders add to the current amount: 100 then 20 gives 120, and delete drops the last
        // digit, giving 12.
        Screens.click(Screens.byId(R.id.tv_100));
        Screens.click(Screens.byId(R.id.tv_20));
        Screens.click(Screens.byId(R.id.tv_delete));
        assertEquals("12", Screens.<TextView>byId(R.id.et_input_points).getText().toString());
        // 12 + 50 = 62 points to redeem, leaving 120 - 62 = 58 shown with two decimals.
        Screens.click(Screens.byId(R.id.tv_50));
        assertEquals("58.00", Screens.<TextView>byId(R.id.tv_last_points).getText().toString());
        Screens.click(Screens.byId(R.id.tv_determine));
        assertTrue(Screens.texts().contains("确定为会员【张三】兑换62积分吗?"));
        Screens.click(Screens.withText("确定"));
        Screens.waitUntil("redeemed", redeem::isFinishing);
        assertEquals("兑换成功", toast());
        // The server keeps the remaining 58 points.
        assertEquals(58, serverMember("张三").get("points").getAsInt());
    }

    @Test
    public void redeemChecksTheEnteredPoints() throws Exception {
        openMembers();
        openCentre("张三");
        Screens.click(Screens.byId(R.id.tv_exchange));
        Activity redeem = Screens.openStarted();
        // Each message disappears after about a second, so the taps are not settled before reading
        // the screen.
        Screens.byId(R.id.tv_determine).performClick(); // each error shows for a second
        assertTrue(Screens.texts().contains("请输入兑换积分"));
        // "00" parses to zero, which is refused by the same check as negative numbers.
        Screens.type(R.id.et_input_points, "00");
        Screens.byId(R.id.tv_determine).performClick();
        assertTrue(Screens.texts().contains("请输入兑换积分不能小于0"));
        Screens.settle();
        // Clearing first, then 100 + 50 = 150 points, more than the 120 张三 has.
        Screens.click(Screens.byId(R.id.tv_clear));
        Screens.click(Screens.byId(R.id.tv_100));
        Screens.click(Screens.byId(R.id.tv_50));
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.click(Screens.withText("确定"));
        // The shortfall is found after the confirm dialog, and the screen stays open.
        assertEquals("积分不足,无法兑换", toast());
        assertFalse(redeem.isFinishing());
        // A refused redemption leaves the server's points at 120.
        assertEquals(120, serverMember("张三").get("points").getAsInt());
    }
}
