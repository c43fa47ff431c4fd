/*
 * Sends the doctor-side inquiry requests over HTTP and reports outcomes through the one
 * InquiryCallback set with setCallback. Each method posts to its endpoint, parses the JSON reply
 * in an asynchronous handler, and forwards a result. Calls made before setCallback still run, but
 * their results are dropped. The start, pause and quit calls also write the new doctor status to
 * DoctorStatusManager before notifying, and show a dialog or toast. acceptOrder completes the
 * parsed order with its number and inquiry type before handing it on.
 */
package com.jalvera.doctor.phone.consult;

import android.app.Activity;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.SRApplication;
import com.jalvera.doctor.phone.bean.DetailsBean;
import com.jalvera.doctor.phone.bean.InquiryOrderDetailBean;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.QueueDataBean;
import com.jalvera.doctor.phone.chat.constants.InquiryTypeEnum;
import com.jalvera.doctor.phone.status.DoctorStatusManager;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.http.json.ResponseParser;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理接诊相关网络请求
 */
public class InquiryRepository {
    /**
     * Single listener for all requests; it is read when each response arrives, not when the
     * request is sent, and null means results are discarded.
     */
    private InquiryCallback callback;

    /**
     * Paging values go as string form params; the parsed result is passed on with success true
     * without a null check.
     */
    public void loadQueue(int pageNum, int pageSize) {
        RequestBuilder requestBuilder = HttpRequest.post("https://api.example:8081/app/inner/v2/inquiry/doctor/queueList");
        requestBuilder.addParam("pageNum", String.valueOf(pageNum));
        requestBuilder.addParam("pageSize", String.valueOf(pageSize));
        requestBuilder.execute(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                QueueDataBean result = ResponseParser.parse(response, QueueDataBean.class);
                if (callback != null) {
                    callback.onQueueLoaded(true, result);
                }
            }

            @Override
            public void onFailure(Response response, Exception e) {
                // Base failure handling runs first, then listeners get false with no data.
                super.onFailure(response, e);
                if (callback != null) {
                    callback.onQueueLoaded(false, null);
                }
            }
        });
    }

    public void loadOrderDetail(final Activity activity) {
        RequestBuilder requestBuilder = HttpRequest.post("https://api.example:8081/app/inner/v2/order/doctor/detail");
        // Shows a progress dialog with the given text on the activity while the request runs.
        requestBuilder.execute(new ProgressCallback(activity, "系统正在初始化中") {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = ResponseParser.parseObject(response);
                // A reply with data becomes a DetailsBean; per org.json, a missing doctorStatus
                // gives an empty string and a missing orderList gives an empty list.
                if (jsonObject != null && !jsonObject.isNull("data")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    String doctorStatus = data.optString("doctorStatus");
                    JSONArray orderList = data.optJSONArray("orderList");
                    List<InquiryOrderDetailBean> orderDetailBeans = new ArrayList<>();
                    if (orderList != null && orderList.length() > 0) {
                        for (int i = 0; i < orderList.length(); i++) {
                            // Each entry goes to the bean constructor as is; a non-object entry is
                            // passed as null.
                            JSONObject orderObject = orderList.optJSONObject(i);
                            InquiryOrderDetailBean orderDetailBean = new InquiryOrderDetailBean(orderObject);
                            orderDetailBeans.add(orderDetailBean);
                        }
                    }
                    DetailsBean detailsBean = new DetailsBean();
                    detailsBean.setDoctorStatus(doctorStatus);
                    detailsBean.setOrderList(orderDetailBeans);
                    if (callback != null) {
                        callback.onDetailsLoaded(detailsBean);
                    }
                } else {
                    // Parses the raw text again so error fields can be read even when parseObject
                    // returned null; if that parse throws, object keeps the jsonObject value.
                    JSONObject object = jsonObject;
                    try {
                        object = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object == null) {
                        return;
                    }
                    // Any errCode other than 000002 is sent to onError with errDesc, and a missing
                    // code counts as other with an empty description. A 000002 reply ends without
                    // any callback.
                    if (!"000002".equals(object.optString("errCode"))) {
                        String desc = object.optString("errDesc");
                        if (callback != null) {
                            callback.onError(desc);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Response response, Exception e) {
                // Transport failures give a fixed network-error string from resources.
                if (callback != null) {
                    callback.onError(SRApplication.getInstance().getString(R.string.network_error));
                }
            }
        });
    }

    /**
     * Dialog versus toast depends on the status held before the call. With status "3" the result
     * is shown in a dialog, including a failure message when parsing returns null; otherwise
     * success is a toast. A null parse changes no status and fires no callback.
     */
    public void startInquiry(final Activity activity, String doctorId){
        RequestBuilder request = HttpRequest.post("https://api.example:8081/app/inner/v1/inquiry/startInquiry");
        request.addParam("doctorId", doctorId);
        request.execute(new ProgressCallback(activity) {
            @Override
            public void onSuccess(String response) {
                JSONObject json = ResponseParser.parseObject(response);
                if (json == null) {
                    if (DoctorStatusManager.getInstance().getDoctorStatus().equals("3")) {
                        DialogHelper.getInstance().showConfirmDialog(activity, "继续接单失败，请重试",null);
                    }
                } else {
                    if (DoctorStatusManager.getInstance().getDoctorStatus().equals("3")) {
                        DialogHelper.getInstance().showConfirmDialog(activity, "继续接单成功",null);
                    } else {
                        ToastUtil.show("开始接诊成功");
                    }
                    // Status is stored before listeners are told, so they can read the new value
                    // from DoctorStatusManager.
                    DoctorStatusManager.getInstance().setDoctorStatus("1");
                    if (callback != null) {
                        callback.onStatusChanged("1");
                    }
                }
            }
        });
    }

    public void setCallback(InquiryCallback callback) {
        this.callback = callback;
    }


    /**
     * Only a parsed reply counts as success; it stores and reports "3". A null parse brings no
     * status change and no callback.
     */
    public void pauseInquiry(final Activity activity, String doctorId){

        RequestBuilder request = HttpRequest.post("https://api.example:8081/app/inner/v1/inquiry/pauseInquiry");
        request.addParam("doctorId", doctorId);
        request.execute(new ProgressCallback(activity) {
            @Override
            public void onSuccess(String response) {
                JSONObject json = ResponseParser.parseObject(response);
                if (json != null) {
                    DialogHelper.getInstance().showConfirmDialog(activity, "暂停接单成功",null);
                    DoctorStatusManager.getInstance().setDoctorStatus("3");
                    if (callback != null) {
                        callback.onStatusChanged("3");
                    }
                }
            }
        });
    }

    /**
     * Same shape as pauseInquiry, but it stores and reports "0" and shows a toast instead of a
     * dialog.
     */
    public void quitInquiry(final Activity activity, String doctorId){
        RequestBuilder request = HttpRequest.post("https://api.example:8081/app/inner/v1/inquiry/quitInquiry");
        request.addParam("doctorId", doctorId);
        request.execute(new ProgressCallback(activity) {
            @Override
            public void onSuccess(String response) {
                JSONObject json = ResponseParser.parseObject(response);
                if (json != null) {
                    ToastUtil.show("停止接诊成功");
                    DoctorStatusManager.getInstance().setDoctorStatus("0");
                    if (callback != null) {
                        callback.onStatusChanged("0");
                    }
                }
            }
        });
    }

    /**
     * orderNo is final so the response handler can copy it into the parsed order.
     */
    public void acceptOrder(Activity context, final String orderNo) {
        RequestBuilder requestBuilder = HttpRequest.post("https://api.example:8081/app/inner/v2/inquiry/start");
        requestBuilder.addParam("orderNo", orderNo);
        requestBuilder.execute(new ProgressCallback(context,"接单中...") {
            @Override
            public void onSuccess(String response) {
                InquiryOrderInfo orderInfo = ResponseParser.parse(response, InquiryOrderInfo.class);
                if(orderInfo==null){
                    if (callback!=null){
                        callback.onAcceptFailed();
                    }
                } else {
                    orderInfo.setOrderNo(orderNo);
                    // Any type name other than typeText's value maps to typeVideo's value.
                    // Example: a name equal to typeText's value keeps that value, and an empty or
                    // unknown name becomes typeVideo's value.
                    orderInfo.setInquiryType(InquiryTypeEnum.typeText.getValue().equals(orderInfo.getInquiryTypeName()) ?
                            InquiryTypeEnum.typeText.getValue() : InquiryTypeEnum.typeVideo.getValue());
                    if (callback!=null){
                        callback.onOrderAccepted(orderInfo);
                    }
                }
            }

            @Override
            public void onFailure(Response response, Exception e) {
                // A null parse and a transport failure both end in onAcceptFailed, so listeners
                // see one failure path.
                super.onFailure(response, e);
                if (callback!=null){
                    callback.onAcceptFailed();
                }
            }
        });
    }
}
