// Stand-in for the VK SDK's VKResponse (see VKRequest): the answer to a request, parsed from the
// text the API sent, holding only what VkDumpUtils reads.
package com.vk.sdk.api;

import org.json.JSONException;
import org.json.JSONObject;

public class VKResponse {

    /** The request this answers. */
    public final VKRequest request;
    /** The text of the answer as received. */
    public final String responseString;
    /** The answer parsed as JSON. */
    public final JSONObject json;
    /** What the answer carries: the value of its "response" member, null when it has none. */
    public final Object parsedModel;

    public VKResponse(VKRequest request, String responseString) throws JSONException {
        this.request = request;
        this.responseString = responseString;
        this.json = new JSONObject(responseString);
        this.parsedModel = json.opt("response");
    }
}
