/*
 * Shows the signed-in doctor's profile and inquiry counts, and routes taps to other screens.
 * onCreateView inflates and binds the views, fills name, title and id from DoctorPrefs, and keeps
 * the id in doctorId. Each onResume reloads the head image and calls onHiddenChanged(false),
 * which, like any later unhide, runs loadInquirySummary. That GET request sends doctorId, parses
 * the reply with Gson and writes today's and historical counts through showInquiryCounts.
 * onViewClicked picks the next activity from the tapped view's id.
 */
package com.jalvera.doctor.phone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.activitys.CertificateApplyActivity;
import com.jalvera.doctor.phone.activitys.CertificateManagerActivity;
import com.jalvera.doctor.phone.activitys.InquiryHistoryActivity;
import com.jalvera.doctor.phone.activitys.PersonalInfoActivity;
import com.jalvera.doctor.phone.activitys.SettingsActivity;
import com.jalvera.doctor.phone.bean.InquiryNumBean;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.http.HttpCallback;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.HttpUtils;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.json.ResponseParser;
import com.jalvera.doctor.phone.utils.CircleCropTransformation;
import com.jalvera.doctor.phone.utils.Logger;

/**
 * 首页-个人Fragment
 *
 */
public class PersonalFragment extends Fragment {


    private View rootView;

    @BindView(R.id.iv_personal_head_portrait)
    ImageView ivPersonalHeadPortrait;

    @BindView(R.id.tv_personal_doctor_name)
    TextView tvPersonalDoctorName;

    @BindView(R.id.tv_doctor_occupation)
    TextView tvDoctorOccupation;

    @BindView(R.id.tv_doctor_id)
    TextView tvDoctorId;

    @BindView(R.id.tv_today_number)
    TextView tvTodayNumber;

    @BindView(R.id.tv_history_number)
    TextView tvHistoryNumber;

    /**
     * Set by bindDoctorInfo during onCreateView and sent by loadInquirySummary, so the request
     * relies on onCreateView having run first.
     */
    private String doctorId;
    /**
     * Both hold the latest parsed reply and persist between loads; inquiryNum is the data part
     * that showInquiryCounts reads.
     */
    private InquiryNumBean inquiryNumBean;
    InquiryNumBean.InquiryNum inquiryNum;

    // Inflates the layout, binds the views and shows the doctor's info
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        // Binding has to finish before bindDoctorInfo runs, because it writes into the bound
        // TextViews.
        ButterKnife.bind(this, rootView);

        bindDoctorInfo();

        return rootView;
    }

    private void bindDoctorInfo() {
        doctorId = DoctorPrefs.getInstance().getCustomerId();
        tvPersonalDoctorName.setText(DoctorPrefs.getInstance().getDoctorName());
        tvDoctorOccupation.setText(DoctorPrefs.getInstance().getTitleName());
        // The id line is a fixed label followed by the same customer id that was stored in
        // doctorId above.
        tvDoctorId.setText("医生号：" + DoctorPrefs.getInstance().getCustomerId());
    }

    // Reloads the inquiry counts whenever the fragment becomes visible
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadInquirySummary();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo("Personal工作台：----" + DoctorPrefs.getInstance().getHeadImageUrl());
        // The head image is requested again on every onResume() call, so a URL changed in DoctorPrefs
        // shows without inflating the layout again.
        Glide.with(this)
                .load(DoctorPrefs.getInstance().getHeadImageUrl())
                .fitCenter().dontAnimate().placeholder(R.mipmap.icon_doctor_head_portrait)
                .error(R.mipmap.icon_doctor_head_portrait)
                .transform(new CircleCropTransformation(getContext()))
                .into(ivPersonalHeadPortrait);
        // Calling onHiddenChanged(false) reuses the unhide path, so counts are reloaded on every
        // resume as well as each time the fragment is shown.
        onHiddenChanged(false);
    }

    public void loadInquirySummary() {
        RequestBuilder request = HttpUtils.get("https://api.clinic.example:8081/app/inner/inquiry/doctorInquirySum");
        request.addParam("doctorId", doctorId);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ResponseParser.parse(result);
                Gson gson = new Gson();
                // If parsing throws, inquiryNumBean keeps its earlier value: on the first load
                // that is null and nothing is shown; later it is the bean from a previous reply,
                // whose counts are written again.
                try {
                    inquiryNumBean = gson.fromJson(result, InquiryNumBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != inquiryNumBean) {
                    inquiryNum = inquiryNumBean.getData();
                    showInquiryCounts();
                }
            }
        });


    }

    private void showInquiryCounts() {
        if (null == inquiryNum) {
            return;
        }
        // The reply arrives in a callback, so the TextViews are checked first. A null sum shows as
        // "0", and any other sum becomes text by concatenation, e.g. 12 becomes "12".
        if (null != tvTodayNumber && null != tvHistoryNumber) {
            tvTodayNumber.setText(null == inquiryNum.getTodaySum() ? "0" : inquiryNum.getTodaySum() + "");
            tvHistoryNumber.setText(null == inquiryNum.getHistorySum() ? "0" : inquiryNum.getHistorySum() + "");
        }
    }

    /**
     * All five ids route here, and the switch chooses the action by the clicked view's id; an id
     * not listed does nothing.
     */
    @OnClick({R.id.ll_today_inquiry, R.id.ll_history_inquiry, R.id.rl_person_info,
            R.id.rl_certificate_manager, R.id.rl_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_today_inquiry:
                //今日问诊
                InquiryHistoryActivity.startWithTab(getActivity(), 0);
                break;
            case R.id.ll_history_inquiry:
                //历史问诊
                InquiryHistoryActivity.startWithTab(getActivity(), 1);
                break;
            case R.id.rl_person_info:
                //个人信息
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.rl_certificate_manager:
                //证书管理
                if ("1".equals(DoctorPrefs.getInstance().getCertificateStatus())) {
                    startActivity(new Intent(getActivity(), CertificateManagerActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CertificateApplyActivity.class));
                }
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }
}
