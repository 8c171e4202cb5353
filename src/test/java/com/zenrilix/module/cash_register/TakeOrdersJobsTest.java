/*
 * Drives the till through Robolectric to suspend carts, open the screen that lists suspended
 * orders and act on them, then checks both the views and the suspended rows read from the order
 * database. takeOrders signs in once per test instance, keeps the main activity in a field and
 * returns the screen it opens, which tap and shown then work on. Tests that need some state before
 * suspending, such as a chosen member, sign in themselves first so that takeOrders reuses their
 * activity.
 */
package com.zenrilix.module.cash_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dranevio.databasemodule.bean.OrderSuspendTable;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.zenrilix.R;
import com.zenrilix.Screens;
import com.zenrilix.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs: the orders put aside on the till, viewed, taken back, checked out or deleted. */
@RunWith(RobolectricTestRunner.class)
public class TakeOrdersJobsTest {

    /**
     * Null in each fresh test instance; set by takeOrders or by a test that signs in itself, and
     * used later to read the suspend button's label.
     */
    private MainActivity main;

    /** Signs in (once) and puts each cart aside on the till (挂单); then opens 取单. */
    private Activity takeOrders(String[]... carts) throws Exception {
        if (main == null) {
            main = Screens.signIn();
        }
        // Each cart's products are tapped and then the suspend button is pressed, so n carts give
        // n suspended orders in the order given.
        for (String[] cart : carts) {
            for (String product : cart) {
                Screens.click(Screens.withText(product));
            }
            Screens.click(main.findViewById(R.id.tv_pendCancel));
        }
        Screens.click(Screens.withText("取单"));
        return Screens.openStarted();
    }

    private static List<OrderSuspendTable> suspended() {
        // Reads the suspended orders straight from the database service, so tests can wait for
        // rows to go regardless of what the screen shows.
        return ARouterServiceHelper.provide(IOrderDBService.class).selectOrderSuspendItemWithorgID(1);
    }

    /** A tap on the button of the take screen's bottom bar (the title says 取单 too). */
    private static void tap(Activity take, String button) {
        ArrayList<View> found = new ArrayList<>();
        take.findViewById(R.id.ll_tag1).findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        // Only the first matching view under the bottom bar is tapped; if none matches, get(0)
        // throws IndexOutOfBoundsException.
        Screens.click(found.get(0));
    }

    private static String shown(Activity take, int id) {
        return ((TextView) take.findViewById(id)).getText().toString();
    }

    @Test
    public void suspendedOrdersAreListedWithTheItemsOfTheChosenOne() throws Exception {
        Activity take = takeOrders(new String[]{"矿泉水550ml", "橙汁1L"}, new String[]{"橙汁1L"});
        // Two carts were suspended, so there are two rows; the first shows its first product and
        // 2.00 + 8.50 = 10.50, the second, numbered 0002, only 8.50.
        assertEquals(2, suspended().size());
        assertTrue(Screens.texts().contains("0002"));
        assertEquals("矿泉水550ml", shown(take, R.id.tv_commodityName));
        assertEquals("10.50", shown(take, R.id.tv_memory));

        Screens.click(Screens.withText("0002"));
        assertEquals("橙汁1L", shown(take, R.id.tv_commodityName));
        assertEquals("8.50", shown(take, R.id.tv_memory));
    }

    @Test
    public void orderTakenBackReturnsToTheCartWithItsMember() throws Exception {
        main = Screens.signIn();
        Screens.click(Screens.withText("选择会员"));
        Activity picker = Screens.openStarted();
        Screens.click(Screens.withText("金卡会员"));
        Screens.click(Screens.withText("张三"));
        Screens.click(Screens.withText("确定"));
        Screens.waitUntil("member picked", picker::isFinishing);
        Screens.closeFinished();
        // The member is picked before takeOrders, so the suspended cart carries it and the same
        // main activity is reused.
        Activity take = takeOrders(new String[]{"橙汁1L"});

        tap(take, "取单");
        Screens.waitUntil("order taken", take::isFinishing);
        assertEquals(4, shadowOf(take).getResultCode());
        Screens.closeFinished();
        assertTrue(Screens.texts().contains("张三"));
        assertTrue(Screens.texts().contains("6901234567002"));
        // Deletion is awaited rather than asserted because the row may go after the screen has
        // closed.
        Screens.waitUntil("suspension deleted", () -> suspended().isEmpty());
    }

    @Test
    public void suspendedOrderIsCheckedOutDirectly() throws Exception {
        Activity take = takeOrders(new String[]{"橙汁1L"});
        tap(take, "结账");
        Activity bill = Screens.openStarted();
        Screens.click(Screens.withText("现金"));
        Screens.click(Screens.withText("¥10"));
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.waitUntil("bill closed", bill::isFinishing);
        assertEquals(8.5, BillJobsTest.lastOrder().getPayPrice(), 0);
        // Paying the bill also finishes the take screen, and the suspend button reads 挂单 again
        // once nothing is suspended.
        assertTrue(take.isFinishing());
        Screens.waitUntil("suspension deleted", () -> suspended().isEmpty());
        assertEquals("挂单", ((TextView) main.findViewById(R.id.tv_pendCancel)).getText().toString());
    }

    @Test
    public void deletedOrderLeavesTheListAndTheNextOneIsShown() throws Exception {
        Activity take = takeOrders(new String[]{"矿泉水550ml"}, new String[]{"橙汁1L"});
        tap(take, "删除");
        Screens.waitUntil("deleted", () -> "删除成功".equals(Screens.toast()));
        assertEquals(5, shadowOf(take).getResultCode());
        assertEquals("橙汁1L", shown(take, R.id.tv_commodityName));
        // After the first delete the list shows the next order and one row remains.
        Screens.waitUntil("suspension deleted", () -> suspended().size() == 1);

        tap(take, "删除");
        Screens.waitUntil("all deleted", () -> suspended().isEmpty());
        // Once the list is empty, the bottom bar is hidden.
        assertFalse(take.findViewById(R.id.ll_tag1).isShown());
        Screens.click(Screens.withText("返回"));
        Screens.closeFinished();
        assertEquals("挂单", ((TextView) main.findViewById(R.id.tv_pendCancel)).getText().toString());
    }
}
