/*
 * Checks the exact text that Dumper gives for OkHttp requests and responses, and that VkDumpUtils
 * gives for a VK response, under Robolectric.
 */
package aljx.android.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aljx.java.util.debug.Dumper;

import com.squareup.okhttp.Handshake;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyDumpJobTest {

    @Test
    public void okHttpObjectsDumpThroughDumper() {
        // X-B is set once and X-A is added twice, so the dump should group X-A's values 1 and 3 in
        // one list.
        Request request = new Request.Builder().url("https://host.test/api?q=1")
                .header("X-B", "2").addHeader("X-A", "1").addHeader("X-A", "3")
                .post(RequestBody.create(MediaType.parse("text/plain"), "payload")).build();
        // the body comes through SimpleBufferedSink, the headers sorted by name
        assertEquals(" url = https://host.test/api?q=1\nmethod = POST\nisHttps = true\nheaders = {X-A=[1, 3], X-B=[2]}\nbody = payload",
                Dumper.dump(request));
        // A 401 response with a WWW-Authenticate header and a handshake with no certificates, so
        // the challenge and both certificate counts of 0 appear in the dump.
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                .header("WWW-Authenticate", "Basic realm=\"app\"")
                .handshake(Handshake.get("TLS_RSA_WITH_AES_128_CBC_SHA", Collections.emptyList(), Collections.emptyList()))
                .body(ResponseBody.create(MediaType.parse("text/plain"), "denied")).build();
        String dump = Dumper.dump(response);
        // Only the prefix up to "body = " is compared, so the body text is not checked.
        // contentLength = 6 is the length of "denied".
        assertTrue(dump, dump.startsWith(" url = https://host.test/api?q=1\nisSuccessful = false isRedirect = false protocol = http/1.1"
                + " code = 401 message = Unauthorized contentLength = 6\nheaders = {WWW-Authenticate=[Basic realm=\"app\"]}"
                + "\nchallenges = [Basic realm=\"app\"]"
                + "\nhandshake = Handshake[cipherSuite = TLS_RSA_WITH_AES_128_CBC_SHA peerCertificates = 0 localCertificates = 0]\nbody = "));
    }

    @Test
    public void vkResponseDump() throws Exception {
        // The expected text lists the parsed response array, then the raw string twice (as
        // responseString and as json), then the request's method name, params and HTTP method.
        VKRequest request = new VKRequest("users.get", Map.of("user_ids", 1), VKRequest.HttpMethod.GET);
        VKResponse response = new VKResponse(request, "{\"response\":[{\"id\":1}]}");
        assertEquals("parsedModel = [{\"id\":1}] responseString = {\"response\":[{\"id\":1}]} json = {\"response\":[{\"id\":1}]}"
                + " request [users.get params = {user_ids=1} httpMethod = GET]", VkDumpUtils.dump(response));
    }
}
