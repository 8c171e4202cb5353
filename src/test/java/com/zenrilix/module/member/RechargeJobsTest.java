/*
 * Robolectric tests of recharging 张三's balance and of his balance records, driven through the
 * recharge screen, its confirm dialogs and the scan-payment window, checked against the test
 * server's member and payment tables. openRecharge reuses MemberJobsTest's helpers to reach the
 * recharge screen from 张三's centre, starting from a balance of 200. For the records tests,
 * openRecords first writes two recharges and one order straight to the server through post, as the
 * signed-in cashier, then opens the records list that the filter and order-detail tests read.
 */
package com.zenrilix.module.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilix.R;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;
import com.zenrilix.module.cash_register.BillJobsTest;
import com.zenrilix.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs: recharge a member by cash or another method with a gift, by scan payment, his balance records and the order behind one. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

    /** Opens 张三's centre, taps 充值 and waits for the payment methods. */
    private static Activity openRecharge() throws Exception {
        MemberJobsTest.openMembers();
        MemberJobsTest.openCentre("张三");
        Screens.click(Screens.byId(R.id.tv_recharge));
        Activity recharge = Screens.openStarted();
        // The payment methods load from the server; 银行卡 showing means the list is ready.
        Screens.waitUntil("payment methods", () -> Screens.texts().contains("银行卡"));
        return recharge;
    }

    /**
     * Reads a TextView's text by id.
     */
    private static String text(int id) {
        return Screens.<TextView>byId(id).getText().toString();
    }

    @Test
    public void rechargeByCashWithAGift() throws Exception {
        Activity recharge = openRecharge();
        // The stored-value card is not offered as a way to pay for a recharge.
        assertFalse(Screens.texts().contains("储值卡"));
        Screens.click(Screens.withText("现金"));
        Screens.click(Screens.byId(R.id.tv_100));
        // The gift field is focused by a raw down and up touch, so the next adder tap fills it
        // instead of the amount.
        View gift = Screens.byId(R.id.tv_song);
        gift.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        gift.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Screens.click(Screens.byId(R.id.tv_20));
        // 200 + 100 recharged + 20 gift = 320 expected balance.
        assertEquals("+100.00", text(R.id.tv_recharge_amount));
        assertEquals("+20.00", text(R.id.tv_credit));
        assertEquals("320.00", text(R.id.tv_recharge_balance));
        Screens.click(Screens.byId(R.id.tv_determine));
        assertTrue(Screens.texts().contains("确定为会员【张三】充值100元,并赠送20元吗?"));
        Screens.click(Screens.withText("确定"));
        Screens.waitUntil("recharged", recharge::isFinishing);
        assertTrue(ShadowToast.showedCustomToast("充值成功", R.id.tv_msg));
        // A successful recharge finishes the screen with result code 16 and shows its toast as a
        // custom view.
        assertEquals(16, shadowOf(recharge).getResultCode());
        assertEquals(320.0, MemberJobsTest.serverMember("张三").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void rechargeChecksTheAmountAndTheServerRefusal() throws Exception {
        Activity recharge = openRecharge();
        // Each message disappears after about a second, so the taps are not settled before reading
        // the screen.
        Screens.byId(R.id.tv_determine).performClick(); // each error shows for a second
        assertTrue(Screens.texts().contains("请输入充值金额"));
        // 0.00 is refused with the same message as a negative amount.
        Screens.type(R.id.tv_currentWeight, "0.00");
        Screens.byId(R.id.tv_determine).performClick();
        assertTrue(Screens.texts().contains("充值金额不能小于0"));
        Screens.settle();

        Screens.click(Screens.byId(R.id.tv_clear));
        // Bank card with 50, then cancel in the confirm dialog: nothing is sent and the balance
        // stays 200.
        Screens.click(Screens.withText("银行卡"));
        Screens.click(Screens.byId(R.id.tv_50));
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.click(Screens.withText("取消"));
        assertEquals(200.0, MemberJobsTest.serverMember("张三").get("balance").getAsDouble(), 0.001);
        // Disables the fourth payment-type row on the server only; the app still offers the
        // method, and the confirm after it must be refused with the unsupported-method toast.
        TestMainApp.server().table("xe_payment_type").get(3).getAsJsonObject().addProperty("status", 0);
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.click(Screens.withText("确定"));
        Screens.waitUntil("refused", () -> "目前暂不支持当前支付方式".equals(MemberJobsTest.toast()));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void rechargeByScanPayment() throws Exception {
        Activity recharge = openRecharge();
        // No method is picked, so confirming opens the scan-payment window showing the amount due.
        Screens.click(Screens.byId(R.id.tv_50));
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.click(Screens.withText("确定"));
        assertEquals("待收金额：￥50", text(R.id.tv_money));
        // closed, 20 more chosen and opened again: the window asks for the new amount
        Screens.click(Screens.byId(R.id.tv_exit));
        // After closing the window the amount keeps its 50, and 20 more makes 70 when it opens
        // again.
        Screens.click(Screens.byId(R.id.tv_20));
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.click(Screens.withText("确定"));
        assertEquals("待收金额：￥70", text(R.id.tv_money));
        // the scanner types the customer's payment code into the scan field: a wrong one, then the right one
        Screens.scanKeys(Screens.byId(R.id.et_scanResult), "12345678\n");
        Screens.waitUntil("refused code", () -> "付款码无效，请重新扫码".equals(MemberJobsTest.toast()));
        Screens.scanKeys(Screens.byId(R.id.et_scanResult), "134567890123456789\n");
        Screens.waitUntil("recharged", recharge::isFinishing);
        // Only the accepted 70 is added: 200 + 70 = 270.
        assertEquals(270.0, MemberJobsTest.serverMember("张三").get("balance").getAsDouble(), 0.001);
    }

    /** Puts a call to the server as the signed-in cashier (arranges records the tests then look at). */
    private static void post(String path, String json) throws Exception {
        // Goes straight to the local test server, bypassing the app's screens.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestMainApp.server().port() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The signed-in cashier's token authorises the call, so the test must have signed in
        // first.
        c.setRequestProperty("Authorization", UserManager.getInstance().getToken());
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Anything but 200 fails the test here, before the screens are checked.
        assertEquals(200, c.getResponseCode());
    }

    /** Two recharges of 张三 (cash with a gift, bank card) and his cash purchase of two waters, then his records. */
    private static void openRecords() throws Exception {
        MemberJobsTest.openMembers();
        // Recharge 100 plus a 20 gift with payment 82 and 50 with payment 84; with the seeded 200
        // the balance becomes 370.
        post("member/recharge", "{id:'71', payID:'82', rechargePrice:100, giftPrice:20}");
        post("member/recharge", "{id:'71', payID:'84', rechargePrice:50, giftPrice:0}");
        // One order of two waters at 15, less 3 member discount, so 27 due; paid 30 with payment
        // 82, giving 3 change.
        post("order/upload", "{data:[[{tableName:'xe_order', dataList:[{code:'XS0001', memberID:71, status:1, totalPrice:30,"
                + " memberDiscount:3, payPrice:27, userID:2, createTime:'2024-05-01 10:00:00'}]},"
                + " {tableName:'xe_order_item', dataList:[{productID:51, amount:2, oldPrice:15, newPrice:13.5, payPrice:27}]},"
                + " {tableName:'xe_order_pay', dataList:[{payID:82, payPrice:30, smallChange:3, createTime:'2024-05-01 10:00:00'}]}]]}");
        MemberJobsTest.openCentre("张三");
        Screens.click(Screens.byId(R.id.tv_recharge_record));
        Screens.openStarted();
        // 查看订单 appears only on a consumption row, so it shows that the uploaded order is among the
        // records.
        Screens.waitUntil("records", () -> Screens.texts().contains("查看订单"));
    }

    @Test
    public void balanceRecordsFilteredByTypePaymentAndDate() throws Exception {
        openRecords();
        String t = Screens.texts();
        // -27.00 is the purchase, shown with the order code XS0001.
        for (String shown : new String[]{"张三", "￥370.00", "+100.00(含赠送20.00)", "+50.00", "-27.00", "XS0001"}) {
            assertTrue(shown + " in\n" + t, t.contains(shown));
        }
        Screens.click(Screens.byId(R.id.tv_type));
        // The 充值 type filter leaves out the consumption row.
        Screens.click(Screens.withText("充值"));
        Screens.waitUntil("recharges only", () -> !Screens.texts().contains("-27.00"));
        Screens.click(Screens.byId(R.id.tv_payment));
        // The picker shows four methods at a time, so it is scrolled to bring 银行卡 into view.
        Screens.<RecyclerView>byId(R.id.rv_member).scrollToPosition(4); // the picker shows four at a time
        Screens.settle();
        Screens.click(Screens.withText("银行卡"));
        // With bank card chosen only the 50 recharge (payment 84) is left.
        Screens.waitUntil("bank card only", () -> !Screens.texts().contains("+100.00(含赠送20.00)"));
        assertTrue(Screens.texts().contains("+50.00"));

        Screens.click(Screens.byId(R.id.tv_date));
        DatePicker end = Screens.byId(R.id.dp_select_end_date);
        // DatePicker months are zero-based, so 0 is January; the label shows the month as 1.
        end.updateDate(2024, 0, 31);
        Screens.<DatePicker>byId(R.id.dp_select_start_date).updateDate(2024, 0, 1);
        Screens.click(Screens.withText("确定"));
        assertEquals("2024/1/1~2024/1/31", text(R.id.tv_date));
        // No record falls into that month, so the empty-state text is shown.
        Screens.waitUntil("nothing in January", () -> Screens.texts().contains("暂无交易记录"));
    }

    @Test
    public void orderBehindAConsumptionRecord() throws Exception {
        openRecords();
        // The consumption row's link opens the order detail of XS0001.
        Screens.click(Screens.withText("查看订单"));
        Screens.openStarted();
        Screens.waitUntil("order", () -> text(R.id.tv_member_name).equals("会员名称：张三"));
        assertEquals("卡号：M0001", text(R.id.tv_card_number));
        // Total 30, member discount 3 and 27 paid match the uploaded order.
        assertEquals("30.00", text(R.id.tv_order_total));
        assertEquals("3.00", text(R.id.tv_member_benefits));
        assertEquals("27.00", text(R.id.tv_real_price));
        assertEquals("现金", text(R.id.tv_payment_model));
        // Payment 82 shows as 现金; paid 30 with 3 change, separated by a tab.
        assertEquals("支付30.00\t找零3.00", text(R.id.tv_payment_price));
        // The item line shows the product name of product 51.
        assertTrue(Screens.texts().contains("矿泉水550ml"));
    }
}
