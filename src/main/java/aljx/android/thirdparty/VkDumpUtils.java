/*
 * Formats VK SDK requests and responses as single-line debug strings; a response's text embeds the
 * dump of the request it carries.
 */
package aljx.android.thirdparty;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

public class VkDumpUtils {


 public static String dump(VKRequest r) {
   return r.methodName + " params = " + r.getMethodParameters() + " httpMethod = " + r.getHttpMethod();
 }

 public static String dump(VKResponse r) {
   return "parsedModel = " + r.parsedModel + " responseString = " + r.responseString + " json = " + r.json.toString() + " request [" + dump(r.request) + "]";
 }
}
