/*
 * Waits for MqttManager to report a connection, publishes one message on the shop topic with a
 * separate Paho client and expects the callback to receive the same text. Teardown shuts
 * MqttManager down before stopping the broker.
 */
package com.dranevio.mqttlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dranevio.mqttlibrary.listener.IGetMessageCallBack;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * MqttManager against a real broker: the test starts Debian's mosquitto on a free loopback port
 * and points the MQTT_BROKER setting at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MqttManagerDeliveryTest {
    private LocalBroker broker;
    private String brokerUrl;
    private Context context;

    @Before
    public void startBroker() throws Exception {
        broker = new LocalBroker();
        brokerUrl = broker.url;
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the broker URL is already in the preferences when
        // MqttManager starts.
        context.getSharedPreferences("dranevio", Context.MODE_PRIVATE).edit().putString("MQTT_BROKER", brokerUrl).commit();
    }

    @After
    public void stopBroker() {
        MqttManager.getInstance().onDestroy(context);
        broker.stop();
    }

    @Test
    public void messageOnShopTopicReachesCallback() throws Exception {
        // The latch and the blocking queue carry the callbacks' results back to the test thread,
        // each with a timeout, instead of polling.
        CountDownLatch subscribed = new CountDownLatch(1);
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        MqttManager.getInstance().initAndroidMQTT(7, 3L, context, new IGetMessageCallBack() {
            @Override
            public void readMessage(String data) {
                received.add(data);
            }

            @Override
            public void onConnectSuccess() {
                subscribed.countDown();
            }

            @Override
            public void onConnectFailure(Throwable cause) {
            }
        });
        // Publishing must wait for this, because a message sent without the retained flag reaches
        // only clients that are already subscribed.
        assertTrue("not subscribed", subscribed.await(10, TimeUnit.SECONDS));

        String push = "{\"sqlMethod\":\"UPDATE\",\"tableName\":\"xe_product\",\"list\":[{\"dataList\":[{\"id\":5,\"name\":\"可乐\"}]}]}";
        MqttClient backOffice = new MqttClient(brokerUrl, "back-office", new MemoryPersistence());
        backOffice.connect();
        // With ids 7 and 3 the test expects the subscription topic "7/3"; QoS 1 asks the broker
        // for at least one delivery.
        backOffice.publish("7/3", push.getBytes(StandardCharsets.UTF_8), 1, false);
        backOffice.disconnect();
        backOffice.close();

        // The payload must arrive unchanged as a string; poll returns null after ten seconds, and
        // that fails the comparison.
        assertEquals(push, received.poll(10, TimeUnit.SECONDS));
    }
}
