package shortlinkapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * Stand-in for the short-link API server (Firebase Dynamic Links' REST API), on this machine.
 * POST /v1/shortLinks takes {"dynamicLinkInfo": {"domainUriPrefix": ..., "link": ...}} and answers
 * a short link under the prefix, with a short code derived from the link; a body without a link
 * gets an error answer.
 */
public class ShortLinkServer {

    /** Starts the server on 127.0.0.1; port 0 takes a free one (see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/shortLinks", ShortLinkServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String prefix = null;
        String link = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject info = body.isJsonObject() ? body.getAsJsonObject().getAsJsonObject("dynamicLinkInfo") : null;
            if (info != null && info.has("link") && info.has("domainUriPrefix")) {
                prefix = info.get("domainUriPrefix").getAsString();
                link = info.get("link").getAsString();
            }
        }
        String answer;
        int status;
        if (link == null || link.isEmpty()) {
            status = 400;
            answer = "{\n  \"error\": {\n    \"code\": 400,\n    \"message\": \"dynamicLinkInfo.link is missing\",\n"
                    + "    \"status\": \"INVALID_ARGUMENT\"\n  }\n}\n";
        } else {
            status = 200;
            String shortLink = prefix + "/" + shortCode(link);
            answer = "{\n  \"shortLink\": \"" + shortLink + "\",\n  \"previewLink\": \"" + shortLink + "?d=1\"\n}\n";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The same link always gets the same code: its SHA-256, cut to 6 bytes, in URL-safe Base64. */
    public static String shortCode(String link) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(link.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(Arrays.copyOf(digest, 6));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
