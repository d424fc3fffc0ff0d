/*
 * Sends blocking HTTP requests over HttpURLConnection and returns parsed text responses, raw bytes
 * or a saved file. The request overloads fill in POST and a form content type and encode a Params
 * list, all ending in the four-string request. Downloads follow 301 and 302 responses by hand
 * before reading. A shared static flag turns on tracing, and each IOException is logged and yields
 * null or no file.
 */
package aljx.android.util.network;

import aljx.java.util.debug.Tracer;
import aljx.java.util.stream.StreamReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestHelper {
	
	private static final AtomicBoolean PRINT_LOG = new AtomicBoolean(false);
	
	public static void setPrintLog(boolean printLog) {
		PRINT_LOG.set(printLog);
	}
	
	/**
	 * Defaults to POST with a form-encoded body.
	 */
	public static Object request(String urlString, Params params) {
		return request(urlString, "POST", "application/x-www-form-urlencoded", params.getData());
	}
	
	public static Object request(String urlString, String method, Params params) {
		return request(urlString, method, "application/x-www-form-urlencoded", params.getData());
	}
	
	public static Object request(String urlString, String method, String contentType, Params params) {
		return request(urlString, method, contentType, params.getData());
	}
	
	/**
	 * The result is a JSONObject, a JSONArray or the plain string, tried in that order, or null on
	 * any IOException, so callers test its type.
	 */
	public static Object request(String urlString, String method, String contentType, String data) {
		try {
			if (PRINT_LOG.get()) {
				// The body is logged after a '?' as if it were a query string, whatever the
				// method.
				Tracer.print("url = " + urlString + "?" + data + " method = " + method + " content type = " + contentType);
			}
			final URL url = new URL(urlString);
			final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(method);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type", contentType);
			// The body uses the platform default charset; Params bodies are URL-encoded ASCII, so
			// the charset only matters for raw data strings.
			urlConnection.getOutputStream().write(data.getBytes());
			// HttpURLConnection throws an IOException here for statuses of 400 and above, which
			// ends in the null return.
			final String resultString = StreamReader.streamToString(new BufferedInputStream(urlConnection.getInputStream()));
			if (PRINT_LOG.get()) {
				Tracer.print("url = " + urlString + "?" + data + " method = " + urlConnection.getRequestMethod() + " content type = " + 
						urlConnection.getContentType() + " response = " + resultString);
			}
			try {
				return new JSONObject(resultString);
			} catch (JSONException e1) {
				try {
					return new JSONArray(resultString);
				} catch (JSONException e2) {
					return resultString;
				}
			}
		} catch (IOException e) {
			Tracer.e("url = " + urlString, e);
		}
		return null;
	}
	
	public static void saveToFileRequest(String urlString, String filename) {
		try {
			if (PRINT_LOG.get()) {
				Tracer.print("filePath = " + filename + " url = " + urlString);
			}
			// The download goes to a .tmp sibling and is renamed to the target only after the body
			// is fully copied.
			final File tmpFile = new File(filename + ".tmp");
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
			tmpFile.createNewFile();
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			if (PRINT_LOG.get()) {
				Tracer.print();
			}
			int responseCode;
			int count = 0;
			while (true) {
				responseCode = urlConnection.getResponseCode();
				if (PRINT_LOG.get()) {
					Tracer.print("filePath = " + filename + " code = " + responseCode);
				}
				// count runs 0 to 10 before each follow, so up to 11 redirects are taken; e.g. a
				// 12th 302 ends the loop and its body is read as the content.
				if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) && count <= 10) {
					count++;
					final String location = urlConnection.getHeaderField("Location");
					if (PRINT_LOG.get()) {
						Tracer.print("filePath = " + filename + " location = " + location);
					}
					// Location must be an absolute URL; a malformed one throws and is logged by
					// the outer catch.
					urlConnection = (HttpURLConnection) new URL(location).openConnection();
				} else {
					break;
				}
			}
			try (InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
					FileOutputStream fileOut = new FileOutputStream(tmpFile)) {
				final byte buf[] = new byte[1024];
				int len;
				// Stops at end of stream, and also on a zero-length read.
				while ((len = inputStream.read(buf)) > 0) {
					fileOut.write(buf, 0, len);
				}
			}
			if (PRINT_LOG.get()) {
				Tracer.print("url = " + urlString + " file = " + filename + " size = " + tmpFile.length());
			}
			tmpFile.renameTo(new File(filename));
		} catch (IOException e) {
			Tracer.e("url = " + urlString, e);
		}
	}
	
	/**
	 * Same redirect handling as saveToFileRequest, but the whole body is returned in memory, or
	 * null on any IOException.
	 */
	public static byte[] dataRequest(String urlString) {
		try {
			if (PRINT_LOG.get()) {
				Tracer.print("urlString = " + urlString);
			}
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			int responseCode;
			int count = 0;
			while (true) {
				responseCode = urlConnection.getResponseCode();
				if (PRINT_LOG.get()) {
					Tracer.print("urlString = " + urlString + " code = " + responseCode);
				}
				if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) && count <= 10) {
					count++;
					final String location = urlConnection.getHeaderField("Location");
					if (PRINT_LOG.get()) {
						Tracer.print("urlString = " + urlString + "  location = " + location);
					}
					urlConnection = (HttpURLConnection) new URL(location).openConnection();
				} else {
					break;
				}
			}
			final byte result[] = StreamReader.streamToBytes(new BufferedInputStream(urlConnection.getInputStream()));
			if (PRINT_LOG.get()) {
				Tracer.print("url = " + urlString + " size = " + result.length);
			}
			return result;
		} catch (IOException e) {
			Tracer.e("url = " + urlString, e);
		}
		return null;
	}
	
	/**
	 * Ordered name-value list; duplicate names are kept and all sent.
	 */
	static public class Params {
		
		private ArrayList<BasicNameValuePair> params;
		
		public Params() {
			super();
			this.params = new ArrayList<BasicNameValuePair>();
		}

		public void add(String name, String value) {
			this.params.add(new BasicNameValuePair(name, value));
		}
		
		public void add(String name, Object value) {
			// String.valueOf turns a null value into the text "null".
			this.params.add(new BasicNameValuePair(name, String.valueOf(value)));
		}
		
		public String getData() {
			// Joins pairs as name=value with '&', URL-encoding each in UTF-8; e.g. (q, "a b") and
			// (n, 1) give q=a+b&n=1.
			return URLEncodedUtils.format(params, "UTF-8");
		}
		
	}
	
}
