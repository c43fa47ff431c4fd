/*
 * Static shortcut that returns a GET RequestBuilder from HttpRequest.
 */
package com.jalvera.doctor.phone.http;

public class HttpUtils {

    /** Same as HttpRequest.get(url). */
    public static RequestBuilder get(String url) {
        return HttpRequest.get(url);
    }
}
