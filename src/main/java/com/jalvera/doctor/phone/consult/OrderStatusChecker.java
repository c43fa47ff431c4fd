/*
 * Asks the server for one order's status in a single HTTP request and reports the integer
 * orderStatus to a listener. The request and its progress UI go through HttpRequest and a
 * ProgressCallback bound to the given activity.
 */
package com.jalvera.doctor.phone.consult;

import android.app.Activity;

import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.ProgressCallback;

import org.json.JSONObject;

public class OrderStatusChecker {

    /**
     * 订单状态查询
     * @param activity
     * @param orderNo
     * @param listener
     */
    public static void queryOrderStatus(Activity activity,String orderNo,final OrderStatusListener listener) {
        HttpRequest.newRequest("https://api.clinic.example:8081/app/inner/v1/order/status")
                .addParam("orderNo",orderNo)
                .execute(new ProgressCallback(activity) {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JsonUtils.ResponseParser.parse(response);
                        // If the response cannot be parsed, or data is missing or null, the method
                        // returns silently: the listener is not called and the caller gets no
                        // failure signal.
                        if (object == null || object.isNull("data")) {
                            return;
                        }

                        JSONObject data = object.optJSONObject("data");
                        // optInt gives 0 when orderStatus is absent or not a number, so a 0 here
                        // may also mean the field was missing.
                        int status = data.optInt("orderStatus");

                        if (listener != null) {
                            listener.onOrderStatus(status);
                        }
                    }
                });

    }

    public interface OrderStatusListener {
        void onOrderStatus(int status);
    }
}
