/*
 * Shows the paged queue of patients waiting to be treated and lets the doctor accept the first
 * description entry or edit the first rejected prescription. Pull-to-refresh, onResume, being
 * shown, an AvChatEvent with code 122 and a failed accept all reload from page 1 through
 * refreshData(). Load-more asks for the next page. The InquiryRepository callback merges each page
 * into queueItems, which the adapter shares. It also updates the DoctorStatusManager counts and
 * passes the queue count to WorkPlatFragment's listener. Views must be bound and queueItems
 * created before the loader exists, because its callback touches both.
 */
package com.jalvera.doctor.phone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.jalvera.doctor.phone.BaseFragment;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.activitys.GuideChatActivity;
import com.jalvera.doctor.phone.activitys.PrescribeActivity;
import com.jalvera.doctor.phone.avchat.event.AvChatEvent;
import com.jalvera.doctor.phone.bean.DetailsBean;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.QueueDataBean;
import com.jalvera.doctor.phone.chat.P2PChatActivity;
import com.jalvera.doctor.phone.chat.constants.InquiryTypeEnum;
import com.jalvera.doctor.phone.config.AppConfig;
import com.jalvera.doctor.phone.consult.ChatSessionManager;
import com.jalvera.doctor.phone.consult.InquiryCallback;
import com.jalvera.doctor.phone.consult.InquiryRepository;
import com.jalvera.doctor.phone.status.DoctorStatusManager;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.utils.AppPreferences;
import com.jalvera.doctor.phone.utils.CircleCropTransformation;
import com.jalvera.doctor.phone.utils.DateUtils;
import com.jalvera.doctor.phone.utils.InquiryOrderConverter;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description ：待接诊列表页
 */
public class ToTreatListFragment extends BaseFragment {

    @BindView(R.id.rv_to_treat)
    RecyclerView rvToTreat;

    @BindView(R.id.srl_to_treat)
    SmartRefreshLayout srlToTreat;

    @BindView(R.id.ll_no_internet)
    LinearLayout llNoInternet;

    /**
     * Backed directly by queueItems, so changing that list and then calling notifyDataSetChanged()
     * is enough to redraw the rows.
     */
    private ToTreatAdapter treatAdapter;
    private InquiryRepository queueLoader;
    /**
     * The one list shared with the adapter. It is cleared when page 1 arrives and appended to for
     * later pages.
     */
    private List<QueueDataBean.QueueListBean> queueItems;
    private Unbinder unbinder;
    /**
     * Page last requested. A value of 1 marks a refresh and anything higher marks a load-more,
     * which also decides which indicator finishRefresh() ends.
     */
    private int pageNo = 1;
    /**
     * Written by checkInquiryQuota() and read by tryStartInquiry(), so the latter sees the counts
     * from the most recent quota check, which the click handler makes just before it.
     */
    private int textCount;
    private int videoCount;
    /**
     * Set by WorkPlatFragment. It stays null if never set, and notifyWorkPlatCount() then does
     * nothing.
     */
    private WorkPlatFragment.OnCountChangedListener workPlatListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_to_treat, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister call in onDestroyView(), which runs next to unbind.
        EventBus.getDefault().register(this);
        // initRecyclerView() must run before initDataLoader() so that queueItems and treatAdapter
        // exist when the first page arrives.
        initRecyclerView();
        initRefreshLayout();
        initDataLoader();
        return view;
    }

    /**
     * WorkPlatFragment calls this in initPager(), before the fragment is attached.
     */
    public void setWorkPlatListener(WorkPlatFragment.OnCountChangedListener workPlatListener) {
        this.workPlatListener = workPlatListener;
    }

    /**
     * Passing false reloads from page 1. Both onResume() and the page listener in WorkPlatFragment call
     * it that way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.logInfo("   ToTreatListFragment---hidden =" + hidden);
        if (!hidden) {
            refreshData();
        } else {
            // When hidden and detached, requests tagged with this fragment are cancelled. When
            // still added, the indicator matching pageNo is stopped so it does not keep spinning.
            if (!isAdded()) {
                HttpRequest.cancelOnLeave(this);
            } else {
                if (pageNo == 1) {
                    srlToTreat.finishRefresh();
                } else {
                    srlToTreat.finishLoadMore();
                }
            }
        }
    }

    private void initDataLoader() {
        queueLoader = new InquiryRepository();
        queueLoader.setCallback(new InquiryCallback() {

            @Override
            public void onQueueLoaded(boolean isSuccess, QueueDataBean queueData) {
                // An answer that comes after the views were unbound (the screen was left) is dropped.
                if (getView() == null) return;
                // Runs before the pageNo rollback below, so it ends the indicator that belongs to
                // the page that was actually requested.
                finishRefresh(isSuccess);
                if (!isSuccess) {
                    // A failed page is asked for again by the next load-more.
                    if (pageNo > 1) pageNo--;
                    // Rows already on screen are kept, and the no-internet view is shown only when
                    // the list is empty.
                    if (!queueItems.isEmpty()) return;
                    llNoInternet.setVisibility(View.VISIBLE);
                    rvToTreat.setVisibility(View.GONE);
                } else {
                    llNoInternet.setVisibility(View.GONE);
                    rvToTreat.setVisibility(View.VISIBLE);
                    List<QueueDataBean.QueueListBean> list = queueData == null ? null : queueData.getQueueList();
                    // A full page means more may follow. With a page size of 20, 20 items keep
                    // load-more on, while 7 items or a null list switch it to no-more-data.
                    if (list != null && list.size() >= queueData.getPageSize()) {
                        srlToTreat.resetNoMoreData();
                    } else {
                        srlToTreat.finishLoadMoreWithNoMoreData();
                    }
                    // Page 1 replaces the whole list and later pages append to it.
                    if (pageNo == 1) {
                        queueItems.clear();
                    }
                    if (list != null) {
                        queueItems.addAll(list);
                    }
                    treatAdapter.notifyDataSetChanged();
                    // Counts are published only when queueData is non-null. The queue count also
                    // goes to the to-treat tab title.
                    if (queueData != null) {
                        DoctorStatusManager.getInstance().setQueueCount(queueData.getQueueCount());
                        DoctorStatusManager.getInstance().setImageCount(queueData.getImageCount());
                        DoctorStatusManager.getInstance().setVideoCount(queueData.getVideoCount());
                        notifyWorkPlatCount(queueData.getQueueCount());
                        EventBus.getDefault().post(new AvChatEvent(124));
                    }
                }
            }

            @Override
            public void onOrderAccepted(InquiryOrderInfo orderInfo) {
                // Storing the order under its IM id makes checkInquiryQuota() count it. The shared
                // queue count drops by one locally without waiting for a reload.
                ChatSessionManager.getInstance().putOrderInfo(orderInfo.getImId(), orderInfo);
                int queueCount = DoctorStatusManager.getInstance().getQueueCount() - 1;
                DoctorStatusManager.getInstance().setQueueCount(queueCount);
                // 进入聊天页（首次进入问诊时先经聊天引导页，它把同一 intent 转给聊天页）
                if (AppPreferences.getBooleanOrDefault("is_first_enter_inquiry", true)) {
                    startActivity(new Intent(getActivity(), GuideChatActivity.class)
                            .putExtra("imAcount", orderInfo.getImId()).putExtra("enterType", 10));
                } else {
                    P2PChatActivity.start(getActivity(), orderInfo.getImId(), 10);
                }
                // The flag is cleared after either branch, so the guide page appears only on the
                // first accepted order.
                AppPreferences.putBoolean("is_first_enter_inquiry", false);
            }

            @Override
            public void onAcceptFailed() {
                // Reloads from page 1 so the list matches the queue on the server again.
                refreshData();
            }

            @Override
            public void onStatusChanged(String status) {
            }

            @Override
            public void onError(String tip) {
            }

            @Override
            public void onDetailsLoaded(DetailsBean detailsBean) {

            }

            // 结束刷新或加载更多
            private void finishRefresh(boolean isSuccess) {
                // The refresh layout is touched only while the fragment is added.
                if (isAdded()) {
                    if (pageNo == 1) {
                        srlToTreat.finishRefresh(isSuccess);
                    } else {
                        srlToTreat.finishLoadMore(isSuccess);
                    }
                }
            }
        });
    }

    /**
     * 下拉刷新控件初始化
     */
    private void initRefreshLayout() {
        // 上拉加载更多监听
        srlToTreat.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is raised before the request, and a failed answer lowers it again in
                // onQueueLoaded. Pages hold 20 items.
                pageNo++;
                queueLoader.loadQueue(pageNo, 20);
            }
        });
        // 下拉刷新监听
        srlToTreat.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    /**
     * 列表初始化
     */
    private void initRecyclerView() {
        queueItems = new ArrayList<>();
        treatAdapter = new ToTreatAdapter(queueItems);
        rvToTreat.setLayoutManager(new LinearLayoutManager(getContext()));
        treatAdapter.bindToRecyclerView(rvToTreat);
        treatAdapter.setEmptyView(R.layout.layout_empty_view);
    }

    private void notifyWorkPlatCount(int count) {
        if (workPlatListener != null) {
            workPlatListener.onCountChanged(count);
        }
    }

    /**
     * queueLoader is null until onCreateView() runs, so an earlier call only resets pageNo.
     */
    public void refreshData() {
        pageNo = 1;
        if (queueLoader != null)
            queueLoader.loadQueue(pageNo, 20);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goes through onHiddenChanged(false), which reloads page 1.
        onHiddenChanged(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(AvChatEvent event) {
        // Only code 122 triggers a reload, and every other code is ignored.
        if (event.getCode() == 122) {
            refreshData();
        }
    }

    private class ToTreatAdapter extends BaseQuickAdapter<QueueDataBean.QueueListBean, BaseViewHolder> {

        ToTreatAdapter(List<QueueDataBean.QueueListBean> data) {
            super(R.layout.item_to_treat, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueueDataBean.QueueListBean item) {
            bindItem(helper, item);
        }

        private void bindItem(BaseViewHolder helper, final QueueDataBean.QueueListBean item) {
            ImageView ivHead = helper.getView(R.id.iv_to_treat_head);
            TextView tvName = helper.getView(R.id.tv_to_treat_name);
            TextView tvDescribe = helper.getView(R.id.tv_to_treat_describe);
            TextView tvTime = helper.getView(R.id.tv_to_treat_time);
            final Button btnOpt = helper.getView(R.id.btn_to_treat);
            Glide.with(getContext()).load(item.getPatientHeadUrl()).dontAnimate().
                    placeholder(R.drawable.icon_avatar_patient).error(R.drawable.icon_avatar_patient)
                    .transform(new CircleCropTransformation(getContext())).into(ivHead);
            tvName.setText(item.getPatientName());
            // Type "1" rows show the patient description with an accept button. Every other type
            // is treated as a rejected prescription with a modify button.
            if (item.getType().equals("1")) {
                tvDescribe.setText(String.format("[病情描述]%s", item.getPatientDesc()));
                btnOpt.setText(R.string.accept);
            } else {
                tvDescribe.setText(String.format("[处方审核不通过]%s", item.getBackReason()));
                btnOpt.setText(R.string.modify);
            }
            tvTime.setText(DateUtils.formatDate(item.getCreateDate(), true));

            // Captured at bind time, and the click handler uses this value rather than re-reading
            // the position.
            final int position = helper.getAdapterPosition();

            // Only row 0 gets the active background. A description row also needs quota left,
            // while a rejected-prescription row in row 0 is active regardless of quota.
            if (position == 0 && (!isDescriptionType(item) || checkInquiryQuota())) {
                btnOpt.setBackgroundResource(R.drawable.selector_button_09cacd_06909c_corner6);
            } else {
                btnOpt.setBackgroundResource(R.drawable.shape_gray_corner6);
            }
            btnOpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 病情描述类条目：需先处理审核不通过的处方，并检查可接诊数量
                    if (isDescriptionType(item)) {
                        // The head of the list decides the rule. If it is a rejected prescription,
                        // no description entry can be accepted until it is edited.
                        QueueDataBean.QueueListBean queueItem = mData.get(0);
                        if (!isDescriptionType(queueItem)) {
                            ToastUtil.show("请优先修改审核不通过的处方");
                            return;
                        }
                        if (!checkInquiryQuota()) {
                            ToastUtil.show("可接诊患者已达到限制");
                            return;
                        }
                        // Even with quota left, only the first row may start an inquiry, and other
                        // rows get a toast.
                        if (position == 0) {
                            tryStartInquiry(item);
                        } else {
                            ToastUtil.show("请优先接诊序号较前的患者");
                        }
                    } else {
                        // A rejected prescription is edited only from row 0. PrescribeActivity
                        // receives 2 and an order built from the queue item.
                        if (position == 0) {
                            // 修改审核不通过的处方
                            PrescribeActivity.start(getActivity(), 2, InquiryOrderConverter.fromQueueItem(item));
                        } else {
                            ToastUtil.show("请优先修改提交时间较早的处方");
                        }
                    }
                }
            });
        }

        private boolean isDescriptionType(QueueDataBean.QueueListBean item) {
            return item.getType().equals("1"); // 1 表示病情描述
        }

        /**
         * Counts every order in ChatSessionManager's map by type name, and orders of any other
         * type count toward neither cap. As a side effect it overwrites the fragment's textCount
         * and videoCount.
         */
        private boolean checkInquiryQuota() {
            textCount = 0;
            videoCount = 0;
            for (InquiryOrderInfo info : ChatSessionManager.getInstance().getOrderInfoMap().values()) {
                if (info.getInquiryTypeName().equals(InquiryTypeEnum.typeText.getValue())) {
                    textCount++;
                } else if (info.getInquiryTypeName().equals(InquiryTypeEnum.typeVideo.getValue())) {
                    videoCount++;
                }
            }
            // maxTextInquiries caps text orders and maxVideoInquiries caps video orders. Returns false once
            // either count reaches its cap: 3 text orders against a cap of 3 gives false.
            return !(textCount >= AppConfig.maxTextInquiries || videoCount >= AppConfig.maxVideoInquiries);
        }

    }

    /**
     * Compares against the counts left by the preceding checkInquiryQuota() call. An item whose
     * type is neither text nor video does nothing.
     */
    private void tryStartInquiry(QueueDataBean.QueueListBean item) {
        if (item.getInquiryTypeName().equals(InquiryTypeEnum.typeText.getValue())) {
            if (textCount <= AppConfig.maxTextInquiries) {
                queueLoader.acceptOrder(getActivity(), item.getOrderNo());
            } else {
                ToastUtil.show("可接诊患者已达到限制");
            }
        } else if (item.getInquiryTypeName().equals(InquiryTypeEnum.typeVideo.getValue())) {
            if (videoCount <= AppConfig.maxVideoInquiries) {
                queueLoader.acceptOrder(getActivity(), item.getOrderNo());
            } else {
                ToastUtil.show("可接诊患者已达到限制");
            }
        }
    }
}
