/*
 * Collects params and a tag for one request; execute merges them over HttpRequest's common params,
 * builds a GET query or a POST form, and enqueues the call on the shared OkHttp client. Results
 * are posted to the main handler, where the callback gets onFinish first and then onResponse or
 * onFailure unless the call was cancelled. Each execute takes a new copy of the common params.
 */
package com.jalvera.doctor.phone.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: its URL, method, params and tag. addParam, param and params are the same call;
 * execute and enqueue both send it asynchronously and call back on the main thread.
 */
public class RequestBuilder {

    private final String url;
    private final String method;
    /**
     * Insertion-ordered, so params are sent in the order added; adding a key again replaces its
     * value but keeps its position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    RequestBuilder(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** A null value is not sent. */
    public RequestBuilder addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public RequestBuilder param(String key, String value) {
        return addParam(key, value);
    }

    public RequestBuilder params(String key, String value) {
        return addParam(key, value);
    }

    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void enqueue(ResponseCallback callback) {
        execute(callback);
    }

    public void execute(final ResponseCallback callback) {
        Map<String, String> all = HttpRequest.commonParams();
        // commonParams returns a copy, so request params override common ones with the same key
        // without changing the shared map.
        all.putAll(params);

        // HttpUrl.get throws IllegalArgumentException on a malformed URL, before onStart runs.
        HttpUrl httpUrl = HttpUrl.get(url);
        String baseUrl = System.getProperty(HttpRequest.BASE_URL_PROPERTY);
        if (baseUrl != null && !baseUrl.isEmpty()) {
            HttpUrl base = HttpUrl.get(baseUrl);
            httpUrl = httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }

        // A null tag is allowed; cancelRequests matches calls against this tag with equals.
        Request.Builder builder = new Request.Builder().tag(tag);
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : all.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : all.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.url(httpUrl).post(form.build());
        }

        // onStart runs on the calling thread, so a callback that touches views needs execute
        // called from the main thread.
        callback.onStart();
        HttpRequest.client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                HttpRequest.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                        // OkHttp also reports a cancelled call through onFailure; this check
                        // leaves such a call with only onFinish.
                        if (!call.isCanceled()) {
                            callback.onFailure(null, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body;
                try {
                    // The body is read in full on the network thread and the response is closed,
                    // so only the string and the status are used on the main thread.
                    body = response.body().string();
                } finally {
                    response.close();
                }
                HttpRequest.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                        if (call.isCanceled()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            callback.onResponse(body);
                        } else {
                            // On a non-2xx status the body is dropped, and the failure carries the
                            // response with an IOException naming the code, such as "HTTP 500".
                            callback.onFailure(response, new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        });
    }
}
