/*
 * Drives the control messages of one chat consultation on the NetEase IM SDK: each event name,
 * with optional JSON data, becomes an IMMessage for the order's IM id through OperateJson and
 * NimMessageFactory. Timed steps run on a Handler of the thread that built the session.
 * startSession creates a handshake at 500 ms, deletes it 500 ms later and calls onReady at 5 s.
 * sendStartInquiry records the start time and pre-fills a greeting. The context passed in must
 * implement SessionCallback.
 */
package com.jalvera.doctor.phone.consult;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.PatientCaseBean;
import com.jalvera.doctor.phone.chat.P2PChatFragment;
import com.jalvera.doctor.phone.chat.session.TaskCallback;
import com.jalvera.doctor.phone.chat.util.NimMessageFactory;
import com.jalvera.doctor.phone.chat.util.OperateJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问诊会话管理器
 */
public class InquirySession {

    private Handler handler;
    private Context context;
    private InquiryOrderInfo inquiryOrder;
    private SessionCallback callback;

    /**
     * The cast throws ClassCastException unless context implements SessionCallback. new Handler()
     * binds to the calling thread's Looper, so construct this on a thread that has one, such as
     * the main thread.
     */
    public InquirySession(Context context,InquiryOrderInfo inquiryOrder) {
        this.context = context;
        this.inquiryOrder = inquiryOrder;
        this.callback = (SessionCallback) this.context;
        this.handler = new Handler();
    }

    /**
     * caseBean must be non-null. A null getter result leaves that key out, because org.json's put
     * removes the key when the value is null.
     */
    private JSONObject buildCaseJson(PatientCaseBean caseBean) {
        JSONObject json = new JSONObject();
        try {
            json.put("diagnose",caseBean.getPreliminaryDiagnosis());  // 初步诊断
            json.put("advice",caseBean.getDoctorAdvice());            // 医嘱
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * The delete runs 500 ms after this call, so a handshake created at 500 ms is removed at about
     * 1000 ms.
     */
    private void deleteDelayed(final IMMessage message) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatSessionManager.getInstance().deleteMessage(message);
            }
        },500);
    }

    public IMMessage createMessage(String event, JSONObject data) {
        return createMessageWithCallback(event,data,null);
    }

    /**
     * 创建消息, 但不发送
     */
    public IMMessage createMessageWithCallback(String event, JSONObject data, TaskCallback callback) {
        // Wraps event and data into the operate text, then passes that text, the order's IM id and
        // the callback to NimMessageFactory.
        String text = OperateJson.buildOperateMessage(event,data);
        return NimMessageFactory.createMessage(inquiryOrder.getImId(),text,callback);
    }

    /**
     * 会话开始
     */
    public void startSession() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IMMessage message = createMessage("request_hand_shake",null);
                deleteDelayed(message);
            }
        }, 500);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onReady();
            }
        },5000);
    }

    /**
     * 开始问诊
     */
    public void sendStartInquiry(final P2PChatFragment chatFragment) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IMMessage message = createMessage("start_inquiry",null);
                // Records the new message's own timestamp as the start of the consultation for
                // this IM id; the message itself is deleted 500 ms later.
                ChatSessionManager.getInstance().setImStartTime(inquiryOrder.getImId(),message.getTime());
                deleteDelayed(message);
            }
        },500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs at 1000 ms, after the start message, and only fills the draft; the doctor's
                // name is read from DoctorPrefs at that moment.
                chatFragment.setDraftText("您好！我是" + DoctorPrefs.getInstance().getDoctorName() + "医生，由我来为您接诊!");
            }
        },1000);
    }

    /**
     * 取消问诊
     */
    public void cancelInquiry(TaskCallback callback) {
        createMessageWithCallback("cancel_inquiry",null,callback);
    }

    /**
     * 结束问诊
     */
    public void finishInquiry(boolean hasPrescription,PatientCaseBean caseBean,TaskCallback callback) {
        // Both branches send the same diagnose/advice JSON; only the event name differs.
        if (!hasPrescription) {
            // 无处方
            createMessageWithCallback("over_inquiry_no_prescription",buildCaseJson(caseBean),callback);
        } else {
            // 有处方
            createMessageWithCallback("over_inquiry_has_prescription",buildCaseJson(caseBean),callback);
        }
    }

    public interface SessionCallback {
        void onReady();
    }
}
