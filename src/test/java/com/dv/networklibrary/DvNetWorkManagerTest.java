/*
 * Runs NetWorkManager against a real HTTP server on the loopback interface, created before each
 * test and stopped after it. One test sends a Retrofit call through getApiService and checks that
 * the path is resolved against the base URL and that a server date string becomes a Date. The
 * other downloads a file and checks the length reported by onStart, the file handed to onSuccess
 * and the bytes written to it. While waiting, it idles the main looper so that callbacks posted to
 * the main thread can run.
 */
package com.dv.networklibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dv.networklibrary.download.OnDownloadListener;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

@RunWith(RobolectricTestRunner.class)
public class DvNetWorkManagerTest {

    /** A reply bean with a server time, as the order and product beans carry. */
    static class Stamp {
        String name;
        /**
         * Filled from the JSON text "2024-03-05 09:07:03", so the call succeeds only if the
         * converter in use parses that text into a Date.
         */
        Date createTime;
    }

    interface TestApi {
        /**
         * A relative path: resolved against the base URL given to init, it becomes
         * /service-centre/stamp/{name}.
         */
        @GET("stamp/{name}")
        Observable<BaseResponseInfo<Stamp>> stamp(@Path("name") String name);
    }

    private HttpServer server;
    private String baseUrl;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; baseUrl below reads the real port back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service-centre/stamp/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Keeps only the text after the last slash: /service-centre/stamp/till1 gives
                // till1, which is echoed back as name.
                String name = exchange.getRequestURI().getPath().replaceAll(".*/", "");
                send(exchange, 200, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"" + name
                        + "\",\"createTime\":\"2024-03-05 09:07:03\"}}");
            }
        });
        server.createContext("/files/update.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, "APK-BYTES");
            }
        });
        server.start();
        baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length given here becomes the Content-Length header; for "APK-BYTES" it is 9, the
        // value onStart is expected to report.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges, so the next setUp
        // binds a new one.
        server.stop(0);
    }

    @Test
    public void callsGoToTheBaseUrlAndServerDatesParse() {
        // The trailing slash matters: Retrofit appends relative paths after the last slash of the
        // base URL.
        NetWorkManager.getInstance().init(baseUrl + "service-centre/");

        BaseResponseInfo<Stamp> reply = NetWorkManager.getInstance().getApiService(TestApi.class)
                .stamp("till1").blockingFirst();

        assertEquals(200, reply.getCode());
        assertEquals("till1", reply.getData().name);
        // Built the same way as the JSON text, in local time, so the time zone of the machine does
        // not change the outcome.
        assertEquals(new Date(2024 - 1900, 2, 5, 9, 7, 3), reply.getData().createTime);
    }

    @Test
    public void downLoadFileSavesTheBodyThenReportsTheFile() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/update.apk");
        final File[] saved = new File[1];
        // Starts at -2, so the final check shows that onStart really ran and reported 9.
        final long[] started = {-2};
        NetWorkManager.getInstance().downLoadFile(baseUrl + "files/update.apk", target.getPath(), new OnDownloadListener() {
            @Override
            public void onStart(long totalLength) {
                started[0] = totalLength;
            }

            @Override
            public void onLoading(long total, long progress) {
            }

            @Override
            public void onSuccess(File file) {
                saved[0] = file;
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String errorMsg) {
                // A failure ends the test with its message at once instead of letting it run to
                // the time limit.
                throw new AssertionError(errorMsg);
            }
        });
        // Polls for up to 10 s: idling the main looper runs callbacks queued there, and the short
        // sleep gives the background download time to proceed.
        long deadline = System.currentTimeMillis() + 10000;
        while (saved[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(target, saved[0]);
        assertEquals("APK-BYTES", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        assertEquals(9, started[0]);
    }
}
