package com.dranevio.mqttlibrary.listener;

/**
 * What MqttManager reports. Called on the MQTT client's threads, not on the main thread.
 */
public interface IGetMessageCallBack {

    /** A message arrived on the shop's topics (UTF-8 text). */
    void readMessage(String data);

    /** Connected (or reconnected) and subscribed. */
    void onConnectSuccess();

    /** A connection attempt failed or the connection was lost; the manager keeps retrying. */
    void onConnectFailure(Throwable cause);
}
