/*
 * Starts a mosquitto broker on a free loopback port for the tests and exposes its tcp URL; stop
 * ends the process.
 */
package com.dranevio.mqttlibrary;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Debian's mosquitto on a free loopback port, for the tests that need an MQTT broker. */
public final class LocalBroker {

    private final Process process;
    public final String url;

    public LocalBroker() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed right away so mosquitto
        // can bind that port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        process = new ProcessBuilder(exe, "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls every 100 ms until the broker accepts a connection, and rethrows the last error
        // after 52 failed tries, about five seconds.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
        url = "tcp://127.0.0.1:" + port;
    }

    public void stop() {
        process.destroy();
    }
}
