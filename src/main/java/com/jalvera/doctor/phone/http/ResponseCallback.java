package com.jalvera.doctor.phone.http;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.SRApplication;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import okhttp3.Response;

/**
 * Hooks of one request, all called on the main thread: onStart, then onFinish, then onResponse
 * (which calls onSuccess) or onFailure (which calls onError). A cancelled request gets only onFinish.
 */
public abstract class ResponseCallback {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(String body) {
    }

    public void onResponse(String body) {
        onSuccess(body);
    }

    /** response is null when no response came (I/O error, timeout). */
    public void onFailure(Response response, Exception e) {
        onError(response, e);
    }

    public void onError(Response response, Exception e) {
        ToastUtil.show(SRApplication.getInstance().getString(R.string.network_error));
    }
}
