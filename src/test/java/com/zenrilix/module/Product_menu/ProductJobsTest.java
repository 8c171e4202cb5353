/*
 * Runs the product form and product category screens under Robolectric, using Screens helpers to
 * tap and type as a cashier would. Each test opens its screen through open, then checks the result
 * in three places: toasts, rows in TestMainApp.server() found with onServer, and rows in the local
 * greenDAO tables. The tests depend on data already on the server, such as the units, categories
 * and cloud library entries they pick by text, and on category 32 being 零食 at the start. Each test
 * starts by signing in again inside open, so no test relies on another having run first.
 */
package com.zenrilix.module.Product_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.dao.ProductTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrilix.R;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;
import com.zenrilix.module.Product_menu.ui.CreateProductActivity;
import com.zenrilix.module.cash_register.BillJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Jobs: create a product, fill it from the cloud library, upload its image, add a category from the form,
 * "create on phone", manage the product categories.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /** The cashier opens a screen of the more menu: "新建商品" or "商品分类". */
    private static Activity open(int menuEntry) throws Exception {
        Screens.signIn();
        Screens.click(Screens.byId(R.id.lineMoreMenu));
        Screens.click(Screens.byId(menuEntry));
        // The screen opened from the menu is returned, so a test can check isFinishing on it or
        // pass it a result.
        return Screens.openStarted();
    }

    /** The text of the last toast, also when the app drew it in its own layout. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. When the app used its own toast layout with a
        // tv_msg view, that view's text is read; otherwise the shadow's plain toast text is used.
        return t == null ? null : t.getView() != null && t.getView().findViewById(R.id.tv_msg) != null
                ? ((TextView) t.getView().findViewById(R.id.tv_msg)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * A linear scan of the server table that returns the first row whose field, read as a string,
     * equals value, or null. Numeric fields therefore match by their text, as when id 32 is looked
     * up with "32".
     */
    private static JsonObject onServer(String table, String field, String value) {
        for (JsonElement e : TestMainApp.server().table(table)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Opens the chooser behind a form field and taps the entry shown with this text. The entry
     * must already be on screen.
     */
    private static void pick(int field, String entry) {
        Screens.click(Screens.byId(field));
        Screens.click(Screens.withText(entry));
    }

    @Test
    public void createdProductIsSavedOnTheServerAndOnTheTill() throws Exception {
        Activity form = open(R.id.ll_create_product);
        Screens.type(R.id.et_code, "6909999000011");
        Screens.type(R.id.et_name, "桂花糕");
        pick(R.id.tv_unit, "袋");
        pick(R.id.tv_type, "零食");
        Screens.type(R.id.et_purchase_price, "3.5");
        Screens.type(R.id.et_price, "6.5");
        Screens.click(Screens.withText("展开"));
        // The mnemonic code is only visible after 展开. It is filled from the name: for 桂花糕 it is
        // the pinyin initials of gui hua gao, giving GHG.
        assertEquals("GHG", Screens.<TextView>byId(R.id.et_mnemonics).getText().toString());
        Screens.click(Screens.byId(R.id.tv_submit));
        // Saving is asynchronous, so the test polls until the success toast appears before it
        // checks that the form closed.
        Screens.waitUntil("product created", () -> "创建商品成功".equals(toast()));
        assertTrue(form.isFinishing());

        // The server row carries the ids behind the picked unit and category, a brandID of 45
        // although no brand was picked, and pricingMethod 0 because weighing was not chosen.
        JsonObject sent = onServer("xe_product", "code", "6909999000011");
        assertEquals("桂花糕", sent.get("name").getAsString());
        assertEquals(42, sent.get("unitID").getAsInt());
        assertEquals(32, sent.get("categoriesID").getAsInt());
        assertEquals(45, sent.get("brandID").getAsInt());
        assertEquals(0, sent.get("pricingMethod").getAsInt());
        assertEquals(6.5, sent.get("price").getAsDouble(), 0.001);
        ProductTable local = DBHelper.getInstance().getDaoSession().getProductTableDao().queryBuilder()
                .where(ProductTableDao.Properties.Code.eq("6909999000011")).unique();
        // The till stores the product under the id the server assigned, so the two records can be
        // matched by id.
        assertEquals(sent.get("id").getAsLong(), (long) local.getId());
        assertEquals("GHG", local.getMnemonics());

        // After the finished form is closed, tapping the 零食 category on the till has to list the
        // new product.
        Screens.closeFinished();
        Screens.click(Screens.withText("零食"));
        Screens.waitUntil("on the till", () -> Screens.texts().contains("桂花糕"));
    }

    @Test
    public void formAsksForEachFieldInTurnAndCanGenerateTheCode() throws Exception {
        open(R.id.ll_create_product);
        Runnable save = () -> Screens.click(Screens.byId(R.id.tv_submit));
        // Each save with a field still empty shows a prompt only for the first empty field, in the
        // order code, name, unit, category, purchase price, retail price.
        save.run();
        assertEquals("请输入编码", toast());
        Screens.type(R.id.et_code, "6909999000028");
        save.run();
        assertEquals("请输入品名", toast());
        Screens.type(R.id.et_name, "散装红枣");
        save.run();
        assertEquals("请选择单位", toast());
        pick(R.id.tv_unit, "千克");
        save.run();
        assertEquals("请选择类别", toast());
        pick(R.id.tv_type, "水果");
        save.run();
        assertEquals("请输入进货价", toast());
        Screens.type(R.id.et_purchase_price, "20");
        save.run();
        assertEquals("请输入零售价", toast());
        Screens.type(R.id.et_price, "32");
        // 系统生成 fills the code itself and disables both the code field and the cloud search, since
        // a generated code has nothing to look up.
        Screens.click(Screens.withText("系统生成"));
        assertFalse(Screens.byId(R.id.et_code).isEnabled());
        assertFalse(Screens.byId(R.id.tv_search_cloud_lib).isEnabled());
        Screens.click(Screens.withText("展开"));
        // Picking weighing makes the product be sent with pricingMethod 1 rather than 0.
        Screens.click(Screens.byId(R.id.rb_weight));
        // Save-and-create opens a fresh form, shown here by its blank name field and its class,
        // while the success toast from the save is still the latest toast.
        Screens.click(Screens.byId(R.id.tv_submitAndcreate));

        Activity next = Screens.openStarted();
        assertEquals("创建商品成功", toast());
        assertEquals("", Screens.<TextView>byId(R.id.et_name).getText().toString());
        assertEquals(CreateProductActivity.class, next.getClass());
        JsonObject sent = onServer("xe_product", "name", "散装红枣");
        // The generated code is only checked for its leading 2.
        assertTrue(sent.get("code").getAsString().startsWith("2"));
        assertEquals(1, sent.get("pricingMethod").getAsInt());
    }

    @Test
    public void cloudLibraryFillsTheFormOrSaysNothingWasFound() throws Exception {
        open(R.id.ll_create_product);
        Screens.type(R.id.et_code, "6909000000099");
        Screens.click(Screens.byId(R.id.tv_search_cloud_lib));
        // A code missing from the cloud library opens a dialog naming that code, and tv_y
        // dismisses it so the form can be used again.
        Screens.waitUntil("no result", () -> Screens.texts().contains("没有在云库找到货号为6909000000099的商品"));
        Screens.click(Screens.byId(R.id.tv_y));

        Screens.type(R.id.et_code, "6909000000011");
        Screens.click(Screens.byId(R.id.tv_search_cloud_lib));
        Screens.waitUntil("cloud result", () -> Screens.texts().contains("清泉纯净水500ml"));
        Screens.click(Screens.byId(R.id.tv_select));
        // Pressing select before picking a result is refused with a toast.
        assertEquals("请选择商品", toast());
        Screens.click(Screens.withText("清泉纯净水500ml"));
        Screens.click(Screens.byId(R.id.tv_select));
        // The picked result fills name, unit, price and brand. Category and purchase price still
        // have to be entered before the form can be saved.
        assertEquals("清泉纯净水500ml", Screens.<TextView>byId(R.id.et_name).getText().toString());
        assertEquals("瓶", Screens.<TextView>byId(R.id.tv_unit).getText().toString());
        assertEquals("1.5", Screens.<TextView>byId(R.id.et_price).getText().toString());
        Screens.click(Screens.withText("展开"));
        assertEquals("清泉", Screens.<TextView>byId(R.id.tv_brand).getText().toString());

        pick(R.id.tv_type, "饮料");
        Screens.type(R.id.et_purchase_price, "0.8");
        Screens.click(Screens.byId(R.id.tv_submit));
        Screens.waitUntil("product created", () -> onServer("xe_product", "code", "6909000000011") != null);
        JsonObject sent = onServer("xe_product", "code", "6909000000011");
        // The product is saved with brand 46 from the cloud result, and its image key is made from
        // the scanned code.
        assertEquals(46, sent.get("brandID").getAsInt());
        assertEquals("cloud/6909000000011.png", sent.get("image").getAsString());
    }

    @Test
    public void pickedImageIsUploadedAndSavedWithTheProduct() throws Exception {
        Activity form = open(R.id.ll_create_product);
        Screens.click(Screens.byId(R.id.iv_headIcon));
        // Without the storage permission, tapping the picture starts nothing. Only after the
        // permission is granted does a tap start an ACTION_GET_CONTENT picker.
        assertEquals(null, Screens.started());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.click(Screens.byId(R.id.iv_headIcon));
        Intent pick = Screens.started();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cake.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 8x8 PNG into the cache directory so the app can decode and upload it
            // when it is handed back as the picker's result.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Screens.waitUntil("uploaded", () -> Screens.texts().contains("上传图片成功！"));

        Screens.type(R.id.et_code, "6909999000035");
        Screens.type(R.id.et_name, "蛋糕");
        pick(R.id.tv_unit, "袋");
        pick(R.id.tv_type, "零食");
        Screens.type(R.id.et_purchase_price, "10");
        Screens.type(R.id.et_price, "18");
        Screens.click(Screens.byId(R.id.tv_submit));
        Screens.waitUntil("product created", () -> onServer("xe_product", "code", "6909999000035") != null);
        String key = onServer("xe_product", "code", "6909999000035").get("image").getAsString();
        assertEquals("upload/3/1/cake.png", key);
        // The key stored with the product must equal the key of the first upload the server
        // recorded, which ties the saved image to that upload.
        assertEquals(key, TestMainApp.server().list("uploads").get(0).getAsJsonObject().get("key").getAsString());
    }

    @Test
    public void categoryAddedFromTheFormCanBePicked() throws Exception {
        open(R.id.ll_create_product);
        Screens.click(Screens.byId(R.id.tv_type));
        Screens.click(Screens.withText("+新增类别..."));
        assertTrue(Screens.texts().contains("新增类别"));
        Screens.click(Screens.byId(R.id.tv_y));
        // tv_y with an empty name only shows a toast. tv_y1 adds the category and keeps the popup
        // open with the field cleared, while tv_y adds and closes the popup.
        assertEquals("请输入名称", toast());
        Screens.type(R.id.et_item_value, "糕点");
        Screens.click(Screens.byId(R.id.tv_y1));
        Screens.waitUntil("added", () -> "添加成功".equals(toast()));
        assertEquals("", Screens.<TextView>byId(R.id.et_item_value).getText().toString());
        Screens.type(R.id.et_item_value, "熟食");
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("popup closed", () -> !Screens.texts().contains("新增类别"));
        assertTrue(onServer("xe_product_category", "name", "熟食") != null);

        Screens.click(Screens.byId(R.id.tv_type));
        // The list only lays out rows near the visible area, so the test scrolls and settles until
        // the 糕点 row exists as a view and can be found by its text.
        Screens.<RecyclerView>byId(R.id.rv_member).scrollToPosition(4);
        Screens.settle();
        Screens.click(Screens.withText("糕点"));
        assertEquals("糕点", Screens.<TextView>byId(R.id.tv_type).getText().toString());
    }

    @Test
    public void createOnPhoneShowsHowAndCloses() throws Exception {
        open(R.id.ll_create_product);
        Screens.click(Screens.byId(R.id.tv_phone_create));
        assertTrue(Screens.texts().contains("请在手机端扫码登录后创建商品"));
        Screens.click(Screens.byId(R.id.btn_ok));
        assertFalse(Screens.texts().contains("请在手机端扫码登录后创建商品"));
    }

    /**
     * detachAll empties the DAO's identity cache, so load reads the row from the database again.
     * Without it, polling would keep returning the entity cached before the rename.
     */
    private static ProductCategoryTable localCategory(long id) {
        DBHelper.getInstance().getDaoSession().getProductCategoryTableDao().detachAll();
        return DBHelper.getInstance().getDaoSession().getProductCategoryTableDao().load(id);
    }

    /** Taps the action with this id in the list row showing this text. */
    private static void tapInRow(String text, int id) {
        View row = Screens.withText(text);
        // Climbs from the text view through its parents until one of them contains the action id.
        // This relies on the row holding both the text and the action.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        Screens.click(row.findViewById(id));
    }

    @Test
    public void categoriesAreListedSearchedAndAdded() throws Exception {
        open(R.id.ll_product_category);
        // Each list row appears in texts() as its fields joined by newlines, so "01\n饮料\n正常"
        // matches a whole row.
        Screens.waitUntil("categories", () -> Screens.texts().contains("01\n饮料\n正常"));
        Screens.type(R.id.et_search, "果");
        Screens.waitUntil("search result", () -> Screens.texts().contains("01\n水果"));
        // The search for 果 must leave only matching categories listed, so 零食 disappears.
        assertFalse(Screens.texts().contains("零食\n正常"));

        Screens.click(Screens.byId(R.id.tv_add_category));
        assertTrue(Screens.texts().contains("添加商品分类"));
        Screens.click(Screens.byId(R.id.tv_y));
        assertEquals("请输入分类名称", toast());
        Screens.type(R.id.et_name, "糕点");
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("added", () -> Screens.texts().contains("01\n糕点"));
        long id = onServer("xe_product_category", "name", "糕点").get("id").getAsLong();
        assertEquals("糕点", localCategory(id).getName());
    }

    @Test
    public void categoryRenamedOrDeletedChangesTheTillOnLeaving() throws Exception {
        open(R.id.ll_product_category);
        Screens.waitUntil("categories", () -> Screens.texts().contains("零食"));
        tapInRow("零食", R.id.tv_modify);
        assertTrue(Screens.texts().contains("修改商品分类"));
        assertEquals("零食", Screens.<TextView>byId(R.id.et_name).getText().toString());
        Screens.type(R.id.et_name, "休闲零食");
        Screens.click(Screens.byId(R.id.tv_y));
        // The rename has to reach both the list and the server row with id 32.
        Screens.waitUntil("renamed", () -> Screens.texts().contains("02\n休闲零食"));
        assertEquals("休闲零食", onServer("xe_product_category", "id", "32").get("name").getAsString());

        tapInRow("水果", R.id.tv_delete);
        Screens.click(Screens.byId(R.id.tv_y));
        // 水果 still has products, so the server refuses to delete it and it stays listed. A
        // category added just now has no products and can be deleted.
        Screens.waitUntil("refused", () -> "该分类下有商品，不能删除".equals(toast()));
        assertTrue(Screens.texts().contains("水果"));
        Screens.click(Screens.byId(R.id.tv_add_category));
        Screens.type(R.id.et_name, "糕点");
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("added", () -> Screens.texts().contains("糕点"));
        tapInRow("糕点", R.id.tv_delete);
        Screens.click(Screens.byId(R.id.tv_y));
        Screens.waitUntil("deleted", () -> !Screens.texts().contains("糕点"));
        assertEquals(null, onServer("xe_product_category", "name", "糕点"));

        Screens.click(Screens.withText("返回"));
        Screens.closeFinished();
        // The local table is polled only after leaving with 返回, and it must then hold the new name
        // for category 32.
        Screens.waitUntil("till's table renamed", () -> "休闲零食".equals(localCategory(32).getName()));
        assertTrue(Screens.texts().contains("休闲零食"));
    }

    @Test
    public void draggedCategoryTakesTheNewPlace() throws Exception {
        open(R.id.ll_product_category);
        Screens.waitUntil("categories", () -> Screens.texts().contains("水果"));
        // Dropping 饮料 onto 零食 swaps their order: the server then has sort 2 for id 31 and sort 1
        // for id 32, and 零食 is shown first.
        Screens.drag(Screens.withText("饮料"), Screens.withText("零食"));
        Screens.waitUntil("sorted on the server", () -> onServer("xe_product_category", "id", "31").get("sort").getAsInt() == 2);
        assertEquals(1, onServer("xe_product_category", "id", "32").get("sort").getAsInt());
        assertTrue(Screens.texts().contains("01\n零食"));
    }
}
