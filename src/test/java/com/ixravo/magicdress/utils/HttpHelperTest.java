/*
 * Tests the HttpHelper Kotlin object, reached through INSTANCE, against a local server whose /echo
 * answers with the request method, the X-Test header and the body, separated by spaces, and sets
 * one cookie. The plain POST and GET calls are checked for that text, the my* calls also for their
 * cookie callback, and myGetBytes for its progress callback.
 */
package com.ixravo.magicdress.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port, read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers "<method> <X-Test header> <body>" and sets a cookie
        server.createContext("/echo", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // The value holds its own '=' and a Path attribute; the expected "session|a=b"
            // requires the helper to split at the first '=' and drop the attributes.
            exchange.getResponseHeaders().add("Set-Cookie", "session=a=b; Path=/");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postsJsonAndHandsOnCookies() {
        List<Pair<String, String>> headers = Collections.singletonList(new Pair<>("X-Test", "1"));
        // The X-Test header passed in reaches the server and appears as "1" in the echo.
        assertEquals("POST 1 {\"a\":1}", HttpHelper.INSTANCE.postJson(base, "{\"a\":1}", headers));

        List<String> cookies = new ArrayList<>();
        String answer = HttpHelper.INSTANCE.myPostJson(base, "{}", headers, (key, value) -> {
            cookies.add(key + "|" + value);
            // A Kotlin function type returning Unit needs Unit.INSTANCE returned from Java.
            return Unit.INSTANCE;
        });
        assertEquals("POST 1 {}", answer);
        assertEquals(Collections.singletonList("session|a=b"), cookies);
    }

    @Test
    public void getsTextAndBytesWithProgress() {
        List<Pair<String, String>> headers = Collections.singletonList(new Pair<>("X-Test", "2"));
        // A GET sends no body, so the echo ends in a space.
        assertEquals("GET 2 ", HttpHelper.INSTANCE.get(base, headers));
        assertArrayEquals("GET 2 ".getBytes(StandardCharsets.UTF_8), HttpHelper.INSTANCE.getByteArray(base, headers));

        List<String> cookies = new ArrayList<>();
        assertEquals("GET 2 ", HttpHelper.INSTANCE.myGet(base, headers, (key, value) -> {
            cookies.add(key + "|" + value);
            return Unit.INSTANCE;
        }));
        assertEquals(Collections.singletonList("session|a=b"), cookies);

        List<Float> progress = new ArrayList<>();
        byte[] bytes = HttpHelper.INSTANCE.myGetBytes(base, headers, (key, value) -> Unit.INSTANCE,
                (numBytes, totalBytes, percent) -> progress.add(percent));
        assertEquals("GET 2 ", new String(bytes, StandardCharsets.UTF_8));
        // The final progress value must be exactly 1, a fraction rather than a percent out of 100.
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
    }
}
