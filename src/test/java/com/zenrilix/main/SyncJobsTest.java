/*
 * Runs the real MQTT path against a local broker, and the background upload against the test
 * server. A back-office client publishes table changes that the signed-in till must apply. After
 * each test that started a broker, stopBroker closes the app's MQTT manager, the back-office
 * client and the broker. The upload test needs no broker: it stops the server and records a sale.
 * It then checks that the order is stamped as uploaded and readable on the server once the server
 * is back on the same port.
 */
package com.zenrilix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dranevio.databasemodule.service.IMemberDBService;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.mqttlibrary.LocalBroker;
import com.dranevio.mqttlibrary.MqttManager;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.SPUtils;
import com.dv.networklibrary.NetWorkManager;
import com.zenrilix.Api;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;
import com.zenrilix.module.transaction.TransactionJobsTest;
import com.zenrilix.utils.UserManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/** Jobs: live table changes over MQTT, and sales uploaded in the background. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    /**
     * Set only by startBroker, so it stays null in tests that never start one, and stopBroker then
     * does nothing.
     */
    private LocalBroker broker;
    private MqttClient backOffice;

    /** Starts Debian's mosquitto on a free loopback port, points the app's MQTT_BROKER setting at it and connects the back office. */
    private void startBroker() throws Exception {
        broker = new LocalBroker();
        SPUtils.getInstance("dranevio").put("MQTT_BROKER", broker.url);
        backOffice = new MqttClient(broker.url, "back-office", new MemoryPersistence());
        backOffice.connect();
    }

    @After
    public void stopBroker() throws Exception {
        if (broker != null) {
            MqttManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
            backOffice.disconnect();
            backOffice.close();
            broker.stop();
        }
    }

    @Test
    public void backOfficeProductChangeReachesTheTill() throws Exception {
        startBroker();
        // Published before sign-in with retained set by the last argument, so the broker hands the
        // message to the app when it subscribes after logging in.
        backOffice.publish("1/11", ("{\"sqlMethod\":\"UPDATE\",\"tableName\":\"xe_product\",\"list\":[{\"tableName\":\"xe_product\",\"dataList\":[{\"id\":52,"
                + "\"code\":\"6901234567002\",\"name\":\"鲜榨橙汁1L\",\"mnemonics\":\"XZCZ\",\"image\":\"\",\"price\":9.5,\"purchasePrice\":5.0,"
                + "\"discount\":1,\"give\":1,\"status\":1,\"deleteStatus\":0,\"pricingMethod\":0,\"type\":0,\"categoriesID\":31,"
                + "\"unitID\":41,\"orgID\":1,\"updateTime\":1700000000000}]}]}").getBytes(StandardCharsets.UTF_8), 1, true);
        Screens.signIn();
        Screens.waitUntil("till shows the new name", () -> Screens.texts().contains("鲜榨橙汁1L"));
        // The pushed price 9.5 has reached the local product table, not only the screen.
        assertEquals(9.5, ARouterServiceHelper.provide(IProductDBService.class).selectProductInfo(52, 1).getPrice(), 0.001);
    }

    @Test
    public void garbledPushIsSkippedAndLaterPushesStillApply() throws Exception {
        startBroker();
        // The retained delete is applied first, which proves the app is subscribed before the
        // garbled message is sent.
        backOffice.publish("1/11", "{\"sqlMethod\":\"DELETE\",\"tableName\":\"xe_member\",\"id\":\"72\"}".getBytes(StandardCharsets.UTF_8), 1, true);
        Screens.signIn();
        IMemberDBService members = ARouterServiceHelper.provide(IMemberDBService.class);
        Screens.waitUntil("member 72 deleted", () -> members.selectMemberInfoWithId(72, 1) == null);
        // Neither retained nor JSON; the app must drop it and still handle the next message on the
        // same topic.
        backOffice.publish("1/11", "not json".getBytes(StandardCharsets.UTF_8), 1, false);
        backOffice.publish("1/11", "{\"sqlMethod\":\"DELETE\",\"tableName\":\"xe_member\",\"id\":\"71\"}".getBytes(StandardCharsets.UTF_8), 1, false);
        Screens.waitUntil("member 71 deleted", () -> members.selectMemberInfoWithId(71, 1) == null);
    }

    @Test
    public void salesAreUploadedInTheBackgroundOnceTheServerAnswers() throws Exception {
        Screens.signIn();
        int port = TestMainApp.server().port();
        TestMainApp.server().stop();
        TransactionJobsTest.sale("000101BACKGRND1", 53, 6, 1, 82, 0, new Date());
        IOrderDBService orders = ARouterServiceHelper.provide(IOrderDBService.class);
        // Gives the background upload time to try while the server is down. The order's updateBy
        // stays null because the server accepted nothing.
        Thread.sleep(2500);
        Screens.settle();
        assertNull(orders.searchNormalOrderInfoWithOrderCode("000101BACKGRND1", 1).get(0).getUpdateBy());

        // Restarting on the old port lets the app's configured address reach the server again.
        TestMainApp.server().start(port);
        Screens.waitUntil("stamped as uploaded", () -> "cashier01".equals(orders.searchNormalOrderInfoWithOrderCode("000101BACKGRND1", 1).get(0).getUpdateBy()));
        Api api = NetWorkManager.getInstance().getApiService(Api.class);
        String token = UserManager.getInstance().getToken();
        // Looks the order up on the server by part of its code, then loads its items by the
        // returned id to check that product and payment arrived.
        String id = api.getSaleOrders(token, 1, 30, "desc", "", "BACKGRND", "").blockingFirst().rows.get(0).orderID;
        com.zenrilix.bean.OrderItem onServer = api.getOrderItems(token, Integer.parseInt(id), "1").blockingFirst().getData();
        assertEquals("薯片", onServer.productList.get(0).productName);
        assertEquals("现金", onServer.payList.get(0).payName);
        assertEquals("6.00", onServer.payList.get(0).payPrice);
    }
}
