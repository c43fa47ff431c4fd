/*
 * Shows one finished consultation. The record passed in the intent supplies the order number and
 * the toolbar title. loadDetail then fetches the chat history together with the start time, end
 * time and status. Messages go into a chat panel built on the root layout, followed by a footer,
 * and calculateDuration turns the times into a value for the chronometer. onCreate must bind the
 * views, read the record and build the panel before loadDetail runs, because its callback uses all
 * of them.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.InquiryRecordBean;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;
import com.jalvera.doctor.phone.chat.beans.TextMessage;
import com.jalvera.doctor.phone.chat.constants.MsgStatusEnum;
import com.jalvera.doctor.phone.chat.widgets.MsgListPanel;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问诊记录详情页面
 */

public class InquiryHistoryDetailActivity extends BaseActivity {

    /**
     * Built on clRoot in initChatView; null until then.
     */
    private MsgListPanel chatView;
    private InquiryRecordBean.InquiryRecord inquiryRecord;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.tv_inquiry_status)
    TextView tvInquiryStatus;
    @BindView(R.id.tv_data_empty)
    TextView tvDataEmpty;
    @BindView(R.id.ct_inquiry_time)
    Chronometer ctInquiryTime;

    /**
     * The record is put in as a Serializable extra, since readIntentRecord reads it back with
     * getSerializableExtra.
     */
    public static void start(Context context, InquiryRecordBean.InquiryRecord record) {

        Intent intent = new Intent(context, InquiryHistoryDetailActivity.class);
        intent.putExtra("inquiry_record", record);
        context.startActivity(intent);
    }

    private void applyInquiryInfo(JSONObject inquiryInfo) {

        String startTime = inquiryInfo.optString("inquiryDate");
        String stopTime = inquiryInfo.optString("endDate");

        // 获取问诊的持续时间
        long duration = calculateDuration(startTime, stopTime);
        // Setting the base this far back makes the chronometer's elapsed time equal the duration;
        // for example, 60000 ms shows as 01:00.
        ctInquiryTime.setBase(SystemClock.elapsedRealtime() - duration);
        tvInquiryStatus.setText(inquiryInfo.optString("orderStatusDesc"));
    }

    private void readIntentRecord() {

        inquiryRecord = ((InquiryRecordBean.InquiryRecord) getIntent().getSerializableExtra("inquiry_record"));
    }

    private void initChatView() {
        chatView = new MsgListPanel(this.clRoot);
    }

    private void addFooter() {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_record_footer, null);
        chatView.addFooterView(view);
    }

    /**
     * Returns the stop time minus the start time, which the chronometer then reads as
     * milliseconds. For example, "1000" and "61000" give 60000. An unparseable value, including an
     * empty start, gives 0.
     */
    public long calculateDuration(String startTime, String stopTime) {

        long duration = 0L;
        /*计算问诊时间*/
        try {
            long startLong = Long.parseLong(startTime);
            // An empty or "0" end is treated as having no end time, so the duration stays 0.
            if (!TextUtils.isEmpty(stopTime) && !stopTime.equals("0")) {

                long stopLong = Long.parseLong(stopTime);
                duration = stopLong - startLong;
            }
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        return duration;
    }

    public void loadDetail() {

        RequestBuilder request = HttpRequest.post("https://api.clinic.example:8081/app/inner/v1/inquiry/detail");
        request.addParam("orderNo", inquiryRecord.getOrderNo());   //问诊单id
        request.execute(new ResponseCallback() {
            @Override
            public void onSuccess(String json) {

                JSONObject object = JsonUtils.ResponseParser.parseObject(json);
                // Nothing changes when the response cannot be parsed or has no data.
                if (object != null && !object.isNull("data")) {

                    JSONObject data = object.optJSONObject("data");
                    /*接诊的聊天记录*/
                    JSONArray imList = data.optJSONArray("imList");
                    if (imList != null && imList.length() > 0) {

                        List<BaseMessage> messages = new ArrayList<>();
                        BaseMessage message;
                        for (int i = 0; i < imList.length(); i++) {

                            // Each entry becomes a text message marked as successfully sent.
                            message = new TextMessage(imList.optJSONObject(i));
                            message.setMsgStatus(MsgStatusEnum.success);
                            messages.add(message);
                        }

                        // The empty message is hidden and the footer added only when at least one
                        // message came back.
                        chatView.refreshMessages(messages, true);
                        tvDataEmpty.setVisibility(View.GONE);
                        addFooter();
                    }

                    // Runs even when there are no messages, so the status and duration are set for
                    // any response that has data.
                    applyInquiryInfo(data);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_history_detail);
        ButterKnife.bind(this);

        readIntentRecord();
        // readIntentRecord must come first, since the title is the record's patient name.
        setupToolbar(inquiryRecord.getPatientName());
        // Comes after binding, since it needs clRoot, and before loadDetail, whose callback writes
        // to chatView.
        initChatView();
        loadDetail();
    }
}
