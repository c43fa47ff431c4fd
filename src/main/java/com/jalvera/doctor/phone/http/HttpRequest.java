package com.jalvera.doctor.phone.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's one HTTP entry point. One OkHttp client, the common params sent with every request,
 * and cancelling by tag. Each factory returns a fresh RequestBuilder: get sends a GET with the
 * params in the query, every other factory sends a POST with a form body.
 */
public class HttpRequest {

    /** When set, e.g. http://127.0.0.1:8080, requests go there instead of the URL's scheme, host and port. */
    public static final String BASE_URL_PROPERTY = "app.baseUrl";

    private static OkHttpClient client;
    private static Handler mainHandler;
    private static final Map<String, String> commonParams = new LinkedHashMap<>();

    protected HttpRequest() {
    }

    /** Builds the one client; called once from Application.onCreate. */
    public static void init(Context context) {
        client();
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().build();
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return client;
    }

    static Handler mainHandler() {
        client();
        return mainHandler;
    }

    static synchronized Map<String, String> commonParams() {
        return new LinkedHashMap<>(commonParams);
    }

    /**
     * Replaces the params that go with every later request (token, device data ...).
     */
    public static synchronized void setCommonParams(Map<String, String> params) {
        commonParams.clear();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    commonParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Cancels the queued and running requests tagged with tag. Their callbacks get only onFinish.
     */
    public static void cancelRequests(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void cancelAll() {
        client().dispatcher().cancelAll();
    }

    /** Same as cancelAll(); called when a screen is left. */
    public static void cancelOnLeave() {
        cancelAll();
    }

    /** Same as cancelRequests(tag). */
    public static void cancelOnLeave(Object tag) {
        cancelRequests(tag);
    }

    public static RequestBuilder get(String url) {
        return new RequestBuilder(url, "GET");
    }

    public static RequestBuilder post(String url) {
        return new RequestBuilder(url, "POST");
    }

    public static RequestBuilder create(String url) {
        return post(url);
    }

    public static RequestBuilder newRequest(String url) {
        return post(url);
    }

    public static RequestBuilder buildRequest(String url) {
        return post(url);
    }

    public static RequestBuilder buildFormRequest(String url) {
        return post(url);
    }
}
