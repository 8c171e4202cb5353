/*
 * A single shared manager keeps at most one Paho client in the field client. initAndroidMQTT first
 * tears down any earlier client and its retry through onDestroy, builds a new client, installs the
 * callback, stores the client and only then calls connect. Subscribing and reporting success
 * happen in connectComplete, after the first connect and after each automatic reconnect. A failed
 * first connect goes through scheduleRetry. Client and retry are read and written under the
 * manager's monitor, and each pending retry checks that its client is still current, so a replaced
 * or destroyed client is never reconnected.
 */
package com.dranevio.mqttlibrary;

import android.content.Context;

import com.dranevio.mqttlibrary.listener.IGetMessageCallBack;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Receives the back office's table changes over MQTT (Eclipse Paho).
 * Broker: preference "MQTT_BROKER" of the "dranevio" preferences, default tcp://127.0.0.1:1883.
 * Topics: "<orgID>" (changes for the whole merchant) and "<orgID>/<shopId>" (changes for the shop).
 * A failed first connection is retried every 10 s; a lost connection is restored by Paho.
 */
public class MqttManager {

    private static final String BROKER_KEY = "MQTT_BROKER";
    private static final String DEFAULT_BROKER = "tcp://127.0.0.1:1883";
    private static final long RETRY_SECONDS = 10;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MqttManager INSTANCE = new MqttManager();

    /**
     * A single daemon thread runs the pending retries, so a scheduled retry never keeps the
     * process alive.
     */
    private final ScheduledExecutorService retryExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "mqtt-retry");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The current client. Its identity is what scheduleRetry and the retry task compare against,
     * and null means destroyed.
     */
    private MqttAsyncClient client;
    /**
     * The pending retry, if any. It is kept so that onDestroy can cancel it.
     */
    private ScheduledFuture<?> retry;

    public static MqttManager getInstance() {
        return INSTANCE;
    }

    /** Connects to the broker and subscribes to the shop's topics; replaces an earlier connection. */
    public synchronized void initAndroidMQTT(long orgID, Long shopId, Context context, IGetMessageCallBack callBack) {
        // Runs first so that calling init twice never leaves the old client connected or its retry
        // pending. It also leaves client null until the new one is stored.
        onDestroy(context);
        // The broker is read on every init, so a changed preference takes effect at the next init.
        String broker = context.getSharedPreferences("dranevio", Context.MODE_PRIVATE).getString(BROKER_KEY, DEFAULT_BROKER);
        // For example, orgID 5 with shopId 12 gives the topics "5" and "5/12". A null shopId gives
        // only "5".
        String[] topics = shopId == null ? new String[]{String.valueOf(orgID)}
                : new String[]{String.valueOf(orgID), orgID + "/" + shopId};
        final MqttAsyncClient mqttClient;
        try {
            // A new random client id is made on each init, and state is kept only in memory.
            // Together with clean sessions, nothing carries over from an earlier client.
            mqttClient = new MqttAsyncClient(broker, MqttAsyncClient.generateClientId(), new MemoryPersistence());
        } catch (MqttException e) {
            // Nothing is stored and no retry is scheduled, so this failure is final until init is
            // called again.
            callBack.onConnectFailure(e);
            return;
        }
        mqttClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                try {
                    // This runs again after every automatic reconnect, because a clean session
                    // drops the subscriptions. new int[...] gives QoS 0 for every topic.
                    mqttClient.subscribe(topics, new int[topics.length], null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            // Success is reported only once the subscription is done, not when the
                            // connection opens.
                            callBack.onConnectSuccess();
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            callBack.onConnectFailure(exception);
                        }
                    });
                } catch (MqttException e) {
                    callBack.onConnectFailure(e);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                // Only reported here, with no scheduleRetry, because automatic reconnect handles a
                // lost connection.
                callBack.onConnectFailure(cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // Only the payload is passed on, so the receiver cannot tell which of the two
                // topics a message came from.
                callBack.readMessage(new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        // Stored before connect so that a failure inside connect passes scheduleRetry's identity
        // check.
        client = mqttClient;
        connect(mqttClient, callBack);
    }

    /**
     * This method takes no lock of its own. Both callers hold the monitor: init is synchronized
     * and the retry task locks the manager.
     */
    private void connect(MqttAsyncClient mqttClient, IGetMessageCallBack callBack) {
        MqttConnectOptions options = new MqttConnectOptions();
        // Paho's automatic reconnect covers only a connection that was once established, which is
        // why a failed first attempt needs scheduleRetry.
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        // Each attempt waits up to 10 s. A ping is sent after 60 s without traffic.
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(60);
        try {
            mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    callBack.onConnectFailure(exception);
                    // This runs on a Paho thread. scheduleRetry takes the monitor itself.
                    scheduleRetry(mqttClient, callBack);
                }
            });
        } catch (MqttException e) {
            callBack.onConnectFailure(e);
            scheduleRetry(mqttClient, callBack);
        }
    }

    /**
     * Each failed attempt schedules exactly one new attempt, so at most one retry chain runs per
     * client. Nothing is scheduled once client has been replaced or cleared.
     */
    private synchronized void scheduleRetry(MqttAsyncClient mqttClient, IGetMessageCallBack callBack) {
        if (client == mqttClient) {
            retry = retryExecutor.schedule(() -> {
                synchronized (MqttManager.this) {
                    // Checked again under the lock, because onDestroy or a new init may have run
                    // during the 10 s wait, and cancel(false) does not stop a task that has
                    // already started.
                    if (client == mqttClient) {
                        connect(mqttClient, callBack);
                    }
                }
            }, RETRY_SECONDS, TimeUnit.SECONDS);
        }
    }

    /** Stops retrying and disconnects. */
    public synchronized void onDestroy(Context context) {
        if (retry != null) {
            // false does not interrupt a retry that is already running; its own client check stops
            // it instead.
            retry.cancel(false);
            retry = null;
        }
        if (client != null) {
            MqttAsyncClient old = client;
            // Cleared before disconnecting, so a failure callback from the dropped client finds
            // client changed and schedules no retry.
            client = null;
            try {
                // Quiesce time 0, and up to 1000 ms for the disconnect itself.
                old.disconnectForcibly(0, 1000);
            } catch (MqttException ignored) {
                // not connected
            }
            try {
                old.close();
            } catch (MqttException ignored) {
                // still connecting: the client is dropped anyway
            }
        }
    }
}
