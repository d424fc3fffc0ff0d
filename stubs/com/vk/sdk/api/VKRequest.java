// Stand-in for the VK SDK's VKRequest (no served VK SDK has getHttpMethod()): a call of a VK API
// method with its parameters and HTTP method, holding only what VkDumpUtils reads.
package com.vk.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class VKRequest {

    public enum HttpMethod {
        GET,
        POST
    }

    /** The API method, e.g. "users.get". */
    public final String methodName;

    private final LinkedHashMap<String, Object> methodParameters;
    private final HttpMethod httpMethod;

    public VKRequest(String methodName, Map<String, ?> parameters, HttpMethod httpMethod) {
        this.methodName = methodName;
        // A copy in the caller's order, so later changes to the caller's map do not reach it.
        this.methodParameters = new LinkedHashMap<String, Object>(parameters);
        this.httpMethod = httpMethod;
    }

    public Map<String, Object> getMethodParameters() {
        return methodParameters;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }
}
