/*
 * Drives the payment-method screen through Robolectric the way a cashier would, and checks each
 * change in three places: the list on screen, the server's xe_payment_type table and the till's
 * local PaymentTypeTable rows. Every test first calls openPayments to sign in and reach a loaded
 * list, then uses tapInRow for the per-row buttons. onServer and local read the server row and the
 * local row back by id. Local rows change after the screen does, so those checks poll inside
 * waitUntil. The tests treat id 84 as 银行卡 and id 83 as 储值卡.
 */
package com.zenrilix.module.payment_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.helper.DBHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrilix.R;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: list and search, add, rename, enable/disable, delete and reorder payment methods. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /** The cashier opens "支付方式" from the more menu. */
    private static void openPayments() throws Exception {
        Screens.signIn();
        Screens.click(Screens.byId(R.id.lineMoreMenu));
        Screens.click(Screens.byId(R.id.ll_payment_method));
        // openStarted moves the test onto the activity that the menu item started. Waiting for the
        // 银行卡 row means the list has loaded before any test acts on it.
        Screens.openStarted();
        Screens.waitUntil("payment list", () -> Screens.texts().contains("银行卡"));
    }

    /** Taps the action with this id in the row of this payment method. */
    private static void tapInRow(String name, int id) {
        View row = Screens.withText(name);
        // Climbs from the name's text view through its parents until one of them contains the
        // action id, so the click lands in that row and not on another row's view with the same
        // id. The action must exist in some ancestor, or the climb runs past the root and fails
        // with an exception.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        Screens.click(row.findViewById(id));
    }

    /**
     * Reads the till's own row for this id. detachAll first drops the DAO's cached entities, so
     * load goes to the database and sees renames, status changes and deletions made since then. It
     * returns null once the row is gone.
     */
    private static PaymentTypeTable local(long id) {
        DBHelper.getInstance().getDaoSession().getPaymentTypeTableDao().detachAll();
        return DBHelper.getInstance().getDaoSession().getPaymentTypeTableDao().load(id);
    }

    /**
     * Scans the server's xe_payment_type rows for a matching id and returns that JSON row, or null
     * when none matches, which the delete test relies on.
     */
    private static JsonObject onServer(long id) {
        for (JsonElement e : TestMainApp.server().table("xe_payment_type")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listShowsThePaymentMethodsAndSearchNarrowsIt() throws Exception {
        openPayments();
        // Each row's texts are expected as name, kind and status joined by line breaks; here that
        // is a built-in method with a normal status.
        assertTrue(Screens.texts().contains("扫码付\n系统内置\n正常"));
        // The padded term expects surrounding spaces to be ignored: 储值卡 and 银行卡 must still match
        // while 现金 drops out.
        Screens.type(R.id.et_search, " 卡 ");
        Screens.waitUntil("search result", () -> !Screens.texts().contains("现金"));
        assertTrue(Screens.texts().contains("储值卡"));
        assertTrue(Screens.texts().contains("银行卡"));
    }

    @Test
    public void addedPaymentMethodIsListedAndReachesTheTill() throws Exception {
        openPayments();
        Screens.click(Screens.byId(R.id.tv_add));
        Screens.type(R.id.et_name, "会员券");
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("added", () -> Screens.texts().contains("会员券"));
        assertEquals("收款方式新增成功", Screens.toast());
        // The server table holds four rows before the add (the refused-changes test checks that
        // size), so index 4 is the new row and gives its id.
        long id = TestMainApp.server().table("xe_payment_type").get(4).getAsJsonObject().get("id").getAsLong();

        Screens.click(Screens.withText("返回"));
        Screens.closeFinished();
        // After leaving the screen, the till's table is polled until the new row appears with its
        // name. local is called twice because the first call only rules out null.
        Screens.waitUntil("on the till", () -> local(id) != null && "会员券".equals(local(id).getName()));
    }

    @Test
    public void renamedPaymentMethodChangesOnTheServerAndOnTheTill() throws Exception {
        openPayments();
        tapInRow("银行卡", R.id.tv_modify);
        // The edit dialog opens filled with the current name.
        assertEquals("银行卡", Screens.<TextView>byId(R.id.et_name).getText().toString());
        Screens.type(R.id.et_name, "银联卡");
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("renamed", () -> Screens.texts().contains("银联卡"));
        assertEquals("收款方式修改成功", Screens.toast());
        // The server row already holds the new name once the success toast shows, while the local
        // row may follow later, hence the wait below.
        assertEquals("银联卡", onServer(84).get("name").getAsString());
        Screens.waitUntil("local row renamed", () -> "银联卡".equals(local(84).getName()));
    }

    @Test
    public void disabledPaymentMethodCanBeEnabledAgain() throws Exception {
        openPayments();
        tapInRow("银行卡", R.id.tv_enabled);
        // The status action asks for confirmation first; nothing changes until tv_y is pressed.
        assertTrue(Screens.texts().contains("确定要停用【银行卡】吗?"));
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("disabled", () -> Screens.texts().contains("银行卡\n自定义\n停用"));
        // Status 0 matches the row shown as 停用, and status 1 matches 正常, on both server and till.
        assertEquals(0, onServer(84).get("status").getAsInt());
        assertEquals(0, local(84).getStatus());

        // The same action now asks to switch the method back on, as the different wording of the
        // prompt shows.
        tapInRow("银行卡", R.id.tv_enabled);
        assertTrue(Screens.texts().contains("确定要启动【银行卡】吗?"));
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("enabled", () -> Screens.texts().contains("银行卡\n自定义\n正常"));
        assertEquals(1, local(84).getStatus());
    }

    @Test
    public void deletedPaymentMethodLeavesListServerAndTill() throws Exception {
        openPayments();
        tapInRow("银行卡", R.id.tv_delete);
        Screens.click(Screens.byId(R.id.tv_y));
        // Deleting removes the row from the list, the server table and the local table alike.
        Screens.waitUntil("deleted", () -> !Screens.texts().contains("银行卡"));
        assertNull(onServer(84));
        assertNull(local(84));
    }

    @Test
    public void draggedPaymentMethodTakesTheNewPlaceAlsoOnTheTill() throws Exception {
        openPayments();
        // Dropping 银行卡 (id 84) onto 储值卡 (id 83) swaps their places: 84 takes sort 3, 83 moves to
        // 4, and the row number on screen becomes 03.
        Screens.drag(Screens.withText("银行卡"), Screens.withText("储值卡"));
        Screens.waitUntil("sorted on the server", () -> onServer(84).get("sort").getAsInt() == 3);
        assertEquals(4, onServer(83).get("sort").getAsInt());
        assertTrue(Screens.texts().contains("03\n银行卡"));

        Screens.click(Screens.withText("返回"));
        Screens.closeFinished();
        // As with an added row, the new sort reaches the local table after leaving the screen, so
        // it is polled.
        Screens.waitUntil("till's table sorted", () -> local(84).getSort() == 3);
    }

    @Test
    public void refusedChangesLeaveListAndTillAsTheyWere() throws Exception {
        openPayments();
        Screens.click(Screens.byId(R.id.tv_add));
        // An empty name is refused with a toast before the dialog goes any further.
        Screens.click(Screens.byId(R.id.tv_y));
        assertEquals("请输入收款名称", Screens.toast());
        Screens.type(R.id.et_name, "现金");
        Screens.click(Screens.byId(R.id.tv_y));
        // A name already in use, here 现金, is refused asynchronously; tv_n then closes the add
        // dialog.
        Screens.waitUntil("refused", () -> "收款方式名称已存在".equals(Screens.toast()));
        Screens.click(Screens.byId(R.id.tv_n));

        tapInRow("银行卡", R.id.tv_modify);
        // Renaming to another existing name is refused as well, and the row keeps its old name on
        // screen and in the local table.
        Screens.type(R.id.et_name, "储值卡");
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("refused", () -> Screens.texts().contains("银行卡") && "收款方式名称已存在".equals(Screens.toast()));
        assertEquals("银行卡", local(84).getName());
        // Four server rows show that neither refused attempt created anything.
        assertEquals(4, TestMainApp.server().table("xe_payment_type").size());
    }
}
