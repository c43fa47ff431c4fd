package com.jalvera.doctor.phone.http;

/**
 * Another name for ResponseCallback.
 */
public abstract class HttpCallback extends ResponseCallback {
}
