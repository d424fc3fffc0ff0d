/*
 * Wraps OkHttp for blocking GET and JSON POST calls that return the body as a string or as bytes.
 * All calls except myGetBytes, and myGet through it, reuse one client with 60-second timeouts.
 * myGetBytes builds its own client with a network interceptor that swaps the body for a
 * ProgressResponseBody, whose forwarding source reports bytes read as the caller drains the body.
 * The my-prefixed variants also pass each Set-Cookie name and value to a callback.
 */
package com.ixravo.magicdress.utils

import android.os.SystemClock
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

object HttpHelper {
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    private val BINARY_MEDIA_TYPE = "application/x-binary".toMediaType()

    /**
     * Shared by every request outside myGetBytes; callTimeout caps the whole call at 60 seconds,
     * including redirects and reading the body.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)//连接超时
        .writeTimeout(60, TimeUnit.SECONDS)//单次写操作超时
        .readTimeout(60, TimeUnit.SECONDS)//单次读操作超时
        .callTimeout(60, TimeUnit.SECONDS)//call超时
        .build()

    /**
     * ProgressResponseBody calls this once per read of the body, on whichever thread is doing the
     * reading.
     */
    interface ProgressCallback {
        fun onProgressChanged(numBytes: Long, totalBytes: Long, percent: Float)
    }

    fun startTimer(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * Gives milliseconds since the receiver, which is meant to come from startTimer: started at
     * 1000 and called at 1250, it gives 250.
     */
    fun Long.stopTimer(): Long {
        return SystemClock.elapsedRealtime() - this
    }

    /**
     * Formats the same elapsed time, so 250 becomes "250ms".
     */
    fun Long.printTimer(): String {
        return stopTimer().toString() + "ms"
    }

    fun myPostJson(
        url: String,
        json: String,
        addHeader: List<Pair<String, String>> = listOf(),
        headersHandler: (String, String) -> Unit = { _, _ -> }
    ): String? {
        startTimer()
        val requestBody = json.toRequestBody(JSON_MEDIA_TYPE)
        val request = Request.Builder()
            .url(url)
            .apply {
                addHeader.forEach {
                    // header() replaces any earlier value with the same name, so when addHeader
                    // repeats a name, the last pair wins.
                    header(it.first, it.second)
                }
            }
            .post(requestBody)
            .build()
        // execute() blocks the calling thread until the response headers arrive, and throws
        // IOException on network failure or timeout.
        val response = client.newCall(request).execute()
        response.headers("Set-Cookie").forEach {
            // The pair before the first ";" is split at its first "=", so "a=b=c; Path=/" gives key
            // "a" and value "b=c". A header without "=" throws here.
            val (key, value) = it.substringBefore(';').trim().split("=", limit = 2).map { it.trim() }
            headersHandler(key, value)
        }
        // string() reads the whole body; a null body gives null.
        return response.body?.string()
    }

    /**
     * @param headersHandler 从这里面获得setCookie
     */
    fun myGet(
        url: String,
        addHeader: List<Pair<String, String>> = listOf(),
        headersHandler: (String, String) -> Unit = { _, _ -> }
    ): String? {
        // String(bytes) decodes with the platform default charset and ignores any charset in
        // Content-Type.
        return myGetBytes(url, addHeader, headersHandler)?.let { String(it) }
    }

    /**
     * @param headersHandler 从这里面获得setCookie
     * @param progressCallback 读取文件的进度回调
     */
    fun myGetBytes(
        url: String,
        addHeader: List<Pair<String, String>> = listOf(),
        headersHandler: (String, String) -> Unit = { _, _ -> },
        progressCallback: ProgressCallback? = null
    ): ByteArray? {
        startTimer()
        val request = Request.Builder()
            .url(url)
            .apply {
                for (pair in addHeader) {
                    header(pair.first, pair.second)
                }
            }
            .get()
            .build()
        // A fresh client is built for each call, with the same timeouts as the shared one, so that
        // the interceptor can capture this call's progressCallback.
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)//连接超时
            .writeTimeout(60, TimeUnit.SECONDS)//单次写操作超时
            .readTimeout(60, TimeUnit.SECONDS)//单次读操作超时
            .callTimeout(60, TimeUnit.SECONDS)//call超时
            .addNetworkInterceptor(Interceptor { chain ->
                val originalResponse = chain.proceed(chain.request())
                // Without a callback there is no progress to report
                if (progressCallback == null) {
                    originalResponse
                } else {
                    // Only the body is replaced; the wrapper is read lazily, so the callbacks fire
                    // while bytes() below drains it.
                    originalResponse.newBuilder()
                        .body(
                            ProgressResponseBody(
                                originalResponse.body!!,
                                progressCallback
                            )
                        )
                        .build()
                }
            })
            .build()
        val response = client.newCall(request).execute()
        response.headers("Set-Cookie").forEach {
            // Uses the same Set-Cookie parsing as myPostJson.
            val (key, value) = it.substringBefore(';').trim().split("=", limit = 2).map { it.trim() }
            headersHandler(key, value)
        }
        // bytes() reads the whole body into memory, and that read is what drives the progress
        // callbacks to completion.
        return response.body?.bytes()
    }

    class ProgressResponseBody constructor(
        private val responseBody: ResponseBody,
        private val progressListener: ProgressCallback
    ) : ResponseBody() {
        /**
         * Built once on the first source() call, so every caller reads one stream and shares one
         * running total.
         */
        private var bufferedSource: BufferedSource? = null
        override fun contentType(): MediaType? {
            return responseBody.contentType()
        }

        override fun contentLength(): Long {
            return responseBody.contentLength()
        }

        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = source(responseBody.source()).buffer()
            }
            return bufferedSource!!
        }

        private fun source(source: Source): Source {
            return object : ForwardingSource(source) {
                /**
                 * Running count for this stream; it is never reset.
                 */
                var totalBytesRead = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                    val contentLength = responseBody.contentLength()
                    // percent is a fraction, not 0–100, so 512 of 2048 bytes gives 0.25. At the
                    // end of the stream a final call repeats the full total. An unknown length
                    // (-1) passes totalBytes as -1 and makes percent negative.
                    progressListener.onProgressChanged(
                        totalBytesRead,
                        contentLength,
                        totalBytesRead.toFloat() / contentLength
                    )
                    return bytesRead
                }
            }
        }
    }

    fun postJson(url: String, json: String, addHeader: List<Pair<String, String>> = listOf()): String? {
        // Logs the URL and the full JSON body before sending; unlike myPostJson, it reads no
        // cookies.
        log("POST $url $json")
        startTimer()
        val requestBody = json.toRequestBody(JSON_MEDIA_TYPE)
        val request = Request.Builder()
            .url(url)
            .apply {
                addHeader.forEach {
                    header(it.first, it.second)
                }
            }
            .post(requestBody)
            .build()
        val response = client.newCall(request).execute()
        return response.body?.string()
    }

    /**
     * Builds the request the same way as myGet but uses the shared client, with no cookie callback
     * and no progress.
     */
    fun get(url: String, addHeader: List<Pair<String, String>> = listOf()): String? {
        val request = Request.Builder()
            .url(url)
            .apply {
                addHeader.forEach {
                    header(it.first, it.second)
                }
            }
            .get()
            .build()
        val response = client.newCall(request).execute()
        return response.body?.string()
    }

    fun getByteArray(url: String, addHeader: List<Pair<String, String>> = listOf()): ByteArray? {
        val request = Request.Builder()
            .url(url)
            .apply {
                addHeader.forEach {
                    header(it.first, it.second)
                }
            }
            .get()
            .build()
        val response = client.newCall(request).execute()
        return response.body?.bytes()
    }

    fun assertTrue(condition: Boolean) {
        if (!condition) {
            // Throws without a message.
            throw IllegalStateException()
        }
    }
}
