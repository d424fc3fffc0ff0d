package aljx.android.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestJobTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;

    /**
     * Sends the status and the body in one step. A zero-length body is declared as -1, which
     * HttpServer takes as no response body; 0 would mean a chunked body of unknown length.
     */
    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 makes the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The echo JSON is built by plain concatenation, so it stays valid only while the method,
        // type and body hold no quotes or backslashes, as in the form test.
        server.createContext("/echo", exchange -> reply(exchange, 200, "{\"method\":\"" + exchange.getRequestMethod()
                + "\",\"type\":\"" + exchange.getRequestHeaders().getFirst("Content-Type")
                + "\",\"body\":\"" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "\"}"));
        server.createContext("/list", exchange -> reply(exchange, 200, "[1,2]"));
        server.createContext("/text", exchange -> reply(exchange, 200, "plain"));
        server.createContext("/moved", exchange -> {
            // base is read when a request arrives, after startServer has set it, so Location
            // carries the real port.
            exchange.getResponseHeaders().set("Location", base + "/file");
            reply(exchange, 302, "");
        });
        server.createContext("/file", exchange -> reply(exchange, 200, "file content"));
        server.start();
        // The port is read back from the bound server because it was chosen at bind time.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formRequestAnswersAsJsonObjectArrayOrText() throws Exception {
        ServerRequestHelper.Params params = new ServerRequestHelper.Params();
        params.add("a", "1");
        params.add("b", "x y");
        params.add("c", (Object) null);
        JSONObject echo = (JSONObject) ServerRequestHelper.request(base + "/echo", params);
        assertEquals("POST", echo.getString("method"));
        assertEquals("application/x-www-form-urlencoded", echo.getString("type"));
        // The space in "x y" is form-encoded as '+', the null value of c goes out as the text
        // "null", and the parameters keep their order a, b, c.
        assertEquals("a=1&b=x+y&c=null", echo.getString("body"));
        assertTrue(ServerRequestHelper.request(base + "/list", params) instanceof JSONArray);
        // The three-argument form names the HTTP method, and a body that is neither a JSON object
        // nor an array comes back as the String itself.
        assertEquals("plain", ServerRequestHelper.request(base + "/text", "PUT", params));
        // an error answer is an IOException, given as null
        assertNull(ServerRequestHelper.request(base + "/missing", params));
    }

    @Test
    public void downloadsFollowTheRedirect() throws Exception {
        // dataRequest must return the bytes of the final response, reached through the 302 to
        // /file.
        assertEquals("file content", new String(ServerRequestHelper.dataRequest(base + "/moved"), StandardCharsets.UTF_8));
        File target = new File(tmp.getRoot(), "saved.txt");
        ServerRequestHelper.saveToFileRequest(base + "/moved", target.getPath());
        assertEquals("file content", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // After saving, no "<target>.tmp" file may remain beside the target.
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }
}
