/*
 * Shows the list of patients currently being consulted, mixing rows rebuilt from recovered orders
 * with recent IM contacts returned by ChatSessionManager. The fragment owns the members list and
 * hands that same object to the adapter, so every load edits it in place and then calls
 * notifyDataSetChanged. When the user is shown the page, setUserVisibleHint first rebuilds
 * recovered-order rows, but only while ChatSessionManager reports it is observing, and then
 * appends recent contacts. onHiddenChanged and the recent-contact observer registered in
 * onCreateView reload without the order-info filtering that appending applies. Each load ends by
 * passing the row count to the listener set through setWorkPlatListener.
 */
package com.jalvera.doctor.phone.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.avchat.event.AvChatEvent;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.RecentMemberBean;
import com.jalvera.doctor.phone.chat.P2PChatActivity;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;
import com.jalvera.doctor.phone.consult.ChatSessionManager;
import com.jalvera.doctor.phone.utils.CircleCropTransformation;
import com.jalvera.doctor.phone.utils.DateUtils;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.widgets.ToastUtil;
import com.jalvera.doctor.phone.widgets.drop.DropFake;

import java.util.ArrayList;
import java.util.List;

public class AlreadyAcceptFragment extends Fragment {

    @BindView(R.id.rv_already_accept)
    RecyclerView rvAlreadyAccept;

    private Unbinder unbinder;

    private RecentMemberAdapter adapter;
    /**
     * This list object is given to the adapter and is only ever cleared, added to or removed from
     * here, never reassigned, so the adapter always sees the current rows.
     */
    private List<RecentMemberBean> members = new ArrayList<>();
    /**
     * May stay null if setWorkPlatListener is never called; reportUnreadCount checks for that
     * before reporting.
     */
    private WorkPlatFragment.OnCountChangedListener workPlatListener;


    private void initRecyclerView() {
        // members must already exist here, which is why it is created with the fragment.
        adapter = new RecentMemberAdapter(members);
        rvAlreadyAccept.setLayoutManager(new LinearLayoutManager(getContext()));
        // Attaches the adapter to the RecyclerView that was just given its vertical layout
        // manager.
        adapter.bindToRecyclerView(rvAlreadyAccept);
        // Inflating against the RecyclerView with attachToRoot false gives the empty view its
        // layout params without adding it as a child; the adapter shows it while members is empty.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, rvAlreadyAccept, false);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("没有接诊中的患者\n请先接诊...");
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_start_first);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.logInfo("------------position=" + position);
                // The click position indexes members directly, which works because the adapter was
                // built on this same list and no header is added to it.
                RecentMemberBean memberBean = members.get(position);
                // Recovered-order rows are built without a recent contact, so they open the chat
                // by their IM id with 12. Other rows first clear the unread count for their
                // contact, then open the chat by contact id with 11.
                if (memberBean.isRecoverOrder()) {
                    //通过订单过来的
                    P2PChatActivity.start(getActivity(), memberBean.getImId(), 12);
                } else {
                    ChatSessionManager.getInstance().clearUnreadCount(memberBean.getRecentContact().getContactId());
                    P2PChatActivity.start(getActivity(), memberBean.getRecentContact().getContactId(), 11);
                }
            }
        });
    }

    private void loadRecoverOrders() {
        String[] accounts = ChatSessionManager.getInstance().getAccounts();
        // With no accounts the method returns after the toast and leaves members as it was.
        if (accounts == null || accounts.length == 0) {
            ToastUtil.show("恢复订单IM账号为空");
            return;
        }
        // Clearing first means that repeated visibility changes rebuild the rows instead of adding
        // duplicates.
        members.clear();
        for (int i = 0; i < accounts.length; i++) {
            final InquiryOrderInfo orderInfo = ChatSessionManager.getInstance().getOrderInfo(accounts[i]);
            // An account whose order info is gone has no row.
            if (orderInfo == null) continue;
            RecentMemberBean recentMemberBean = new RecentMemberBean();
            recentMemberBean.setRecoverOrder(true);
            recentMemberBean.setImId(accounts[i]);
            recentMemberBean.setPatientName(orderInfo.getPatientName());
            recentMemberBean.setHeadImg(orderInfo.getPatientHeadUrl());
            // The last message in imList supplies the row's time and content; with a null or empty
            // imList both are left unset.
            if (orderInfo.getImList() != null && orderInfo.getImList().size() > 0) {
                BaseMessage message = orderInfo.getImList().get(orderInfo.getImList().size() - 1);
                recentMemberBean.setTime(message.getSendtime());  //最后一句话的时间
                recentMemberBean.setContent(message.getContent()); //最后一句话的内容
            }
            members.add(recentMemberBean);
        }
    }

    /**
     * 有新消息来的时候 需要更新 最后一个消息 的时间 或者有UnreadCount
     */
    private void listenRecentContacts() {
        // For every changed contact that is not the current chat account, the list is reloaded
        // without appending and an AvChatEvent(123) is posted, so a batch with several such
        // contacts reloads once per contact.
        ChatSessionManager.getInstance().observeRecentContacts(true, new ChatSessionManager.RecentContactsCallback() {
            @Override
            public void onLoaded(List<RecentMemberBean> list) {
                for (RecentMemberBean recentMemberBean : list) {
                    if (!recentMemberBean.getRecentContact().getContactId().equals(ChatSessionManager.getInstance().getCurrentAccount())) {
                        loadRecentMembers(false);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AvChatEvent(123));  //更新已接诊未读消息
                    }
                }
            }
        });
    }

    /**
     * Returns true at the first recovered-order row. Otherwise, as a side effect, it switches off
     * recent observing and clears the accounts, so later loads skip the recovered-order branch and
     * setUserVisibleHint stops calling loadRecoverOrders.
     */
    private boolean hasRecoverOrders() {
        for (RecentMemberBean recentMemberBean : members) {
            if (recentMemberBean.isRecoverOrder()) { //恢复订单
                return true;
            }
        }
        //没有恢复订单
        ChatSessionManager.getInstance().setRecentObserving(false);
        ChatSessionManager.getInstance().setAccounts(null); //置空
        return false;
    }


    private void stopRecentListening() {
        // Passing false with a null callback ends the observer that listenRecentContacts
        // registered in onCreateView.
        ChatSessionManager.getInstance().observeRecentContacts(false, null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_already_accept, container, false);
        // Binding has to come before initRecyclerView, which uses rvAlreadyAccept.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        listenRecentContacts();  //监听数据的变化
        Logger.logInfo("----------AlreadyAcceptFragment-------onCreateView--");
        return view;
    }

    public void setWorkPlatListener(WorkPlatFragment.OnCountChangedListener workPlatListener) {
        this.workPlatListener = workPlatListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads without appending, so recent contacts are added as returned, with no
            // order-info check.
            loadRecentMembers(false);
        }
    }

    /**
     * 每次可见时都需要去加载 最近联系人
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.logInfo("----------AlreadyAcceptFragment-------setUserVisibleHint--isVisibleToUser =" + isVisibleToUser);
        if (isVisibleToUser) {
            //处于监听状态时, 先加载恢复订单
            if (ChatSessionManager.getInstance().isRecentObserving()) {
                loadRecoverOrders();
            }
            loadRecentMembers(true);
        }
    }

    /**
     * 上报更新count
     *
     * @param count
     */
    public void reportUnreadCount(int count) {
        if (workPlatListener != null) {
            workPlatListener.onCountChanged(count);
        }
    }

    /**
     * Example with observing on, members holding recovered rows with IM ids a and b, and the query
     * returning contacts b and c, all with order info: b's recovered row is removed, leaving [a];
     * appending adds b and c, giving three rows and reporting 3. If c had no order info while
     * appending, it would be skipped and deleted from recent contacts, and the report would be 2.
     */
    public void loadRecentMembers(final boolean append) {
        ChatSessionManager.getInstance().queryRecentContacts(new ChatSessionManager.RecentContactsCallback() {
            @Override
            public void onLoaded(List<RecentMemberBean> list) {
                Logger.logInfo("-----获取最近联系人列表getRecentMemberList --------" + list.size());
                // Short-circuiting means hasRecoverOrders and its side effects run only while
                // observing is on.
                if (ChatSessionManager.getInstance().isRecentObserving() && hasRecoverOrders()) { //有恢复订单
                    // Iterating a copy lets rows be removed from members inside the loops without
                    // a ConcurrentModificationException.
                    List<RecentMemberBean> membersCopy = new ArrayList<>(); //复制一份
                    membersCopy.addAll(members);
                    for (RecentMemberBean recentMemberBean : list) {
                        //最近联系人里已有的, 从列表中移除
                        String contactId = recentMemberBean.getImId();
                        for (RecentMemberBean memberBean : membersCopy) {
                            if (contactId.equals(memberBean.getImId())) {
                                // A recovered row whose IM id also appears among recent contacts
                                // is dropped, so the recent-contact row added below replaces it.
                                members.remove(memberBean);
                            }
                        }
                    }
                    for (RecentMemberBean recentMemberBean : membersCopy) {
                        String imId = recentMemberBean.getImId();
                        // Recovered rows whose order info has since gone are dropped as well.
                        if (ChatSessionManager.getInstance().getOrderInfo(imId) == null) { //没有订单信息的移除
                            members.remove(recentMemberBean);
                        }
                    }
                } else {
                    // When not observing, or when no recovered rows remain, the list is emptied
                    // and ends up holding only recent contacts.
                    if (members.size() > 0) {
                        members.clear();
                    }
                }

                if (append) {
                    // Removal is done on the toAdd copy while iterating the original list, and
                    // each skipped contact is also deleted from the recent contacts.
                    List<RecentMemberBean> toAdd = new ArrayList<>();
                    toAdd.addAll(list);
                    for (RecentMemberBean memberBean : list) {
                        if (ChatSessionManager.getInstance().getOrderInfo(memberBean.getImId()) == null) { //恢复订单为空，则需要删除最近联系人
                            toAdd.remove(memberBean);
                            ChatSessionManager.getInstance().deleteRecentContact(memberBean.getImId());  //删除最近联系人
                        }
                    }
                    members.addAll(toAdd);  //追加到列表
                } else {
                    members.addAll(list);
                }
                adapter.notifyDataSetChanged(); //更新Data
                // The value reported is the total number of rows, recovered orders included, not a
                // sum of unread counts.
                reportUnreadCount(members.size());//上报count
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls rvAlreadyAccept; the observer is stopped next so that each new view
        // registers it only once.
        unbinder.unbind();
        stopRecentListening();
    }

    /**
     * A raw adapter type, so convert receives Object and casts each item to RecentMemberBean
     * before binding.
     */
    private class RecentMemberAdapter extends BaseQuickAdapter {

        RecentMemberAdapter(List<RecentMemberBean> data) {
            super(R.layout.item_already_accept, data);
        }

        protected void bindItem(BaseViewHolder helper, RecentMemberBean item) {
            ImageView ivHead = helper.getView(R.id.iv_already_accept_head);
            TextView tvName = helper.getView(R.id.tv_already_accept_name);
            TextView tvDes = helper.getView(R.id.tv_already_accept_describe);
            TextView tvState = helper.getView(R.id.tv_already_msg_read_status);
            TextView tvTime = helper.getView(R.id.tv_already_accept_time);
            DropFake dfDot = helper.getView(R.id.df_unread_number);

            //设置头像
            Glide.with(getContext()).load(item.getHeadImg())
                    .dontAnimate().fitCenter().placeholder(R.drawable.icon_avatar_patient).error(R.drawable.icon_avatar_patient)
                    .transform(new CircleCropTransformation(getContext())).into(ivHead);
            //设置姓名
            tvName.setText(item.getPatientName());
            //设置描述
            if (item.isRecoverOrder()) {
                // Recovered-order rows show no description, even though loadRecoverOrders sets
                // their content.
                tvDes.setText("");
            } else {
                tvDes.setText(item.getContent());
            }
            //设置时间
            if (item.getTime() != 0) {
                tvTime.setText(DateUtils.format(item.getTime(), true));
            } else {
                tvTime.setText("");
            }
            // The read-status label is hidden on every row.
            tvState.setVisibility(View.GONE);

            // The unread badge is shown only for a positive count, with the number as text.
            if (item.getUnreadCount() > 0) {
                //设置消息未读状态
                dfDot.setVisibility(View.VISIBLE);
                dfDot.setText(String.valueOf(item.getUnreadCount()));
            } else {
                dfDot.setVisibility(View.GONE);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (RecentMemberBean) item);
        }
    }
}
