/*
 * Home screen showing the doctor's name, avatar, a banner, image-text and video consultation
 * counts, and buttons to start, pause or resume, and stop taking consultations. Clicks go through
 * an InquiryRepository created in initBanner with this fragment as its callback. Of the callbacks,
 * only onStatusChanged does anything: it redraws the status text and buttons through updateStatus.
 * Status and counts are read from DoctorStatusManager whenever the fragment is shown or resumed.
 * Counts also refresh on an AvChatEvent of type 124, delivered on the main thread by EventBus
 * between registration in onCreateView and unregistration in onDestroyView.
 */
package com.jalvera.doctor.phone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.activitys.InquiryHistoryActivity;
import com.jalvera.doctor.phone.activitys.WaitExaminePrescriptionActivity;
import com.jalvera.doctor.phone.avchat.event.AvChatEvent;
import com.jalvera.doctor.phone.bean.DetailsBean;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.QueueDataBean;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.consult.InquiryCallback;
import com.jalvera.doctor.phone.consult.InquiryRepository;
import com.jalvera.doctor.phone.status.DoctorStatusManager;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.utils.KeyboardUtils;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.utils.CircleCropTransformation;
import com.jalvera.doctor.phone.widgets.ToastUtil;
import com.jalvera.doctor.phone.widgets.banner.BannerView;
import com.jalvera.doctor.phone.widgets.banner.HolderCreator;
import com.jalvera.doctor.phone.widgets.BannerImageHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomePageFragment extends Fragment implements InquiryCallback {

    @BindView(R.id.iv_doctor_head_portrait)
    ImageView ivDoctorHeadPortrait;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_doctor_status)
    TextView tvDoctorStatus;
    @BindView(R.id.tv_start_interrogation)
    TextView tvStartInterrogation;
    @BindView(R.id.tv_pause_interrogation)
    TextView tvPauseInterrogation;
    @BindView(R.id.tv_stop_interrogation)
    TextView tvStopInterrogation;
    @BindView(R.id.tv_image_text_interrogation_num)
    TextView tvImageTextInterrogationNum;
    @BindView(R.id.tv_video_interrogation_num)
    TextView tvVideoInterrogationNum;
    @BindView(R.id.banner_view_wp)
    BannerView bannerViewWp;


    /**
     * Set in initBanner from the customer id in DoctorPrefs and passed to every repository call.
     */
    private String doctorId;
    /**
     * Holds drawable ids. initBanner clears the list before filling it, so a recreated view does
     * not add duplicate pages.
     */
    private ArrayList<Integer> bannerImages = new ArrayList<>();
    /**
     * Two icons, normal then selected, handed to setIndicatorIcons.
     */
    private int[] indicatorIcons = { //导航小圆点
            R.mipmap.icon_banner_point_normal,
            R.mipmap.icon_banner_point_selected
    };
    private Unbinder unbinder;

    /**
     * Created in initBanner, so the start, pause and stop clicks depend on onCreateView having
     * run.
     */
    private InquiryRepository presenter;

    /**
     * Besides the banner, this sets the name, the initial resting status text and the repository
     * with its callback.
     */
    private void initBanner() {
        bannerImages.clear();
        bannerImages.add(R.mipmap.bg_banner_one);
        bannerImages.add(R.mipmap.bg_banner_two);
        bannerImages.add(R.mipmap.bg_banner_three);
        bannerViewWp.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder();
            }
        }, bannerImages);
        bannerViewWp.setIndicatorIcons(indicatorIcons);
        tvDoctorName.setText(DoctorPrefs.getInstance().getDoctorName());
        // Always starts as resting; onResume then replaces it through updateStatus with the stored
        // status.
        String status = "<font color='#C9C9C9'>当前状态：</font><font color='#09cacd'>休息中</font>";
        tvDoctorStatus.setText(Html.fromHtml(status));
        doctorId = DoctorPrefs.getInstance().getCustomerId();
        presenter = new InquiryRepository();
        presenter.setCallback(this);
    }

    private void startConsult() {
        presenter.startInquiry(getActivity(), doctorId);
    }

    private void toggleConsult() {
        // Status "3" is the one updateStatus shows as paused with a resume label, so this click
        // resumes from it; any other status pauses.
        if ("3".equals(DoctorStatusManager.getInstance().getStatus())) {
            presenter.startInquiry(getActivity(), doctorId);
        } else {
            presenter.pauseInquiry(getActivity(), doctorId);
        }
    }

    private void stopConsult() {
        presenter.quitInquiry(getActivity(), doctorId);
    }

    private void updateCounts(final int imageTextCount, final int videoCount) {
        // Returns early when not attached. Otherwise both texts are set in a Runnable posted to
        // the view's queue; for example, counts 3 and 0 show "3人" and "0人".
        if (!isAdded()) return;
        tvImageTextInterrogationNum.post(new Runnable() {
            @Override
            public void run() {
                tvImageTextInterrogationNum.setText(String.valueOf(imageTextCount) + "人");
                tvVideoInterrogationNum.setText(String.valueOf(videoCount) + "人");
            }
        });
    }

    /**
     * 更新状态, 和设置对应按钮的状态
     *
     * @param status
     */
    private void updateStatus(String status) {
        // For a status other than "0" through "3", text stays empty, so the status line goes blank
        // and the buttons keep their previous state.
        String text = "";
        // Statuses "1" and "2" are both shown as accepting patients, with pause and stop offered.
        if ("1".equals(status) || "2".equals(status)) {
            text = "<font color='#C9C9C9'>当前状态：</font><font color='#09cacd'>接诊中</font>";
            tvStartInterrogation.setVisibility(View.GONE);
            tvPauseInterrogation.setVisibility(View.VISIBLE);
            tvStopInterrogation.setVisibility(View.VISIBLE);
            tvPauseInterrogation.setText("暂停接单");
        } else if ("3".equals(status)) {
            text = "<font color='#C9C9C9'>当前状态：</font><font color='#09cacd'>暂停接单</font>";
            tvStartInterrogation.setVisibility(View.GONE);
            tvStopInterrogation.setVisibility(View.VISIBLE);
            tvPauseInterrogation.setVisibility(View.VISIBLE);
            tvPauseInterrogation.setText("继续接单");
        } else if ("0".equals(status)) {
            text = "<font color='#C9C9C9'>当前状态：</font><font color='#09cacd'>休息中</font>";
            tvStartInterrogation.setVisibility(View.VISIBLE);
            tvPauseInterrogation.setVisibility(View.GONE);
            tvStopInterrogation.setVisibility(View.GONE);
        }
        tvDoctorStatus.setText(Html.fromHtml(text));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This pairs with unregister in onDestroyView; EventBus rejects registering a subscriber
        // that is already registered, so a recreated view would fail without it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initBanner();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(AvChatEvent event) {
        // Only type 124 is handled; it refreshes both counts from DoctorStatusManager.
        switch (event.getType()) {
            case 124:
                updateCounts(DoctorStatusManager.getInstance().getTextCount(), DoctorStatusManager.getInstance().getVideoCount());
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_start_interrogation, R.id.tv_pause_interrogation, R.id.tv_stop_interrogation, R.id.rl_interrogation_record, R.id.rl_waiting_examine_prescription})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_interrogation: //开始接诊
                // Each button passes itself and 1000 ms to KeyboardUtils.preventDoubleClick before
                // acting.
                KeyboardUtils.preventDoubleClick(tvStartInterrogation, 1000L);
                // Starting requires certificate status "1"; otherwise a toast asks the doctor to
                // apply for a certificate first.
                if ("1".equals(DoctorPrefs.getInstance().getCertificateStatus())) {
                    startConsult();
                } else {
                    ToastUtil.show("请先申请医生证书！");
                }
                break;
            case R.id.tv_pause_interrogation: //暂停/继续接诊
                KeyboardUtils.preventDoubleClick(tvPauseInterrogation, 1000L);
                toggleConsult();
                break;
            case R.id.tv_stop_interrogation: //停止接诊
                KeyboardUtils.preventDoubleClick(tvStopInterrogation, 1000L);
                stopConsult();
                break;
            case R.id.rl_interrogation_record: //问诊记录
                // Opens the inquiry history on tab 0.
                InquiryHistoryActivity.startWithTab(getActivity(), 0);
                break;
            case R.id.rl_waiting_examine_prescription: //待审核处方单
                Intent intent = new Intent(getActivity(), WaitExaminePrescriptionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, refreshes status and counts; when hidden, cancels pending HTTP requests
        // through HttpRequest.cancelAll.
        if (!hidden) {
            updateStatus(DoctorStatusManager.getInstance().getStatus());
            updateCounts(DoctorStatusManager.getInstance().getTextCount(), DoctorStatusManager.getInstance().getVideoCount());
        } else {
            HttpRequest.cancelAll(); //离开此界面时取消请求
        }
    }

    //当显示这个的时候调用
    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo("医生头像：----" + DoctorPrefs.getInstance().getHeadImageUrl());
        // The avatar is reloaded on every resume, so a changed URL in DoctorPrefs appears the next
        // time the screen returns.
        Glide.with(this).load(DoctorPrefs.getInstance().getHeadImageUrl())
                .dontAnimate().fitCenter().placeholder(R.mipmap.icon_doctor_head_portrait)
                .error(R.mipmap.icon_doctor_head_portrait)
                .transform(new CircleCropTransformation(getContext()))
                .into(ivDoctorHeadPortrait);

        // Reuses the shown path, so resuming also refreshes status and counts.
        onHiddenChanged(false);
    }

    /**
     * Left empty, like the other callbacks except onStatusChanged.
     */
    @Override
    public void onDetailsLoaded(DetailsBean data) {
    }

    @Override
    public void onStatusChanged(String status) {
        // Status reported by the repository after start, pause or quit drives the status text and
        // buttons.
        updateStatus(status);
    }

    @Override
    public void onQueueLoaded(boolean success, QueueDataBean queueInfo) {
    }

    @Override
    public void onOrderAccepted(InquiryOrderInfo orderInfo) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onAcceptFailed() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; EventBus is unregistered next so that events no longer reach
        // this fragment's cleared fields.
        unbinder.unbind();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
