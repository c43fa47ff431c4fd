/*
 * Keeps per-account order info and connects the app to the NIM message service for one-to-one
 * chats. putOrderInfo stores order info in a map keyed by IM account. queryRecentContacts and the
 * recent-contact observer both turn SDK contacts into RecentMemberBeans through toMemberBeans,
 * which reads that map to attach a patient name. A contact therefore shows a patient name only if
 * its order info was put before the list is built. One shared instance is reached through
 * getInstance, and the observer must be registered before it can be unregistered.
 */
package com.jalvera.doctor.phone.consult;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.RecentMemberBean;
import com.jalvera.doctor.phone.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChatSessionManager {
    /**
     * Set and read only through its accessors; no method here acts on its value.
     */
    private boolean recentObserving;
    /**
     * Order info keyed by IM account; putOrderInfo replaces any earlier entry for the same key,
     * and removeOrderInfo also drops the account from accounts.
     */
    private HashMap<String, InquiryOrderInfo> orderInfoMap = new HashMap<>();
    /**
     * Account list supplied by callers; removeOrderInfo rebuilds it without the removed account.
     */
    private String[] accounts;
    private static ChatSessionManager instance;
    /**
     * Last account passed to setCurrentAccount, null until then.
     */
    private String currentAccount;
    // The observer registered last, removed again by observeRecentContacts(false, ...).
    private Observer<List<RecentContact>> recentContactObserver;

    /**
     * Double-checked lazy creation: the lock is taken only while instance is still null, and the
     * second check stops two threads that both passed the first from each creating one.
     */
    public static ChatSessionManager getInstance() {
        if (instance == null) {
            synchronized (ChatSessionManager.class) {
                if (instance == null) {
                    instance = new ChatSessionManager();
                }
            }
        }
        return instance;
    }

    public interface RecentContactsCallback {
        void onLoaded(List<RecentMemberBean> beans);
    }

    /**
     * Builds one bean per contact in input order, so an empty list gives an empty result.
     * Video-call entries get a fixed label instead of the SDK content. The patient name is set
     * only when order info exists for the contact's id, so beans for unknown accounts leave it
     * unset.
     */
    private List<RecentMemberBean> toMemberBeans(List<RecentContact> contacts) {
        List<RecentMemberBean> memberBeans = new ArrayList<>();
        for (RecentContact contact : contacts) {
            RecentMemberBean memberBean = new RecentMemberBean();
            memberBean.setRecentContact(contact);
            memberBean.setImId(contact.getContactId());
            if (contact.getMsgType() == MsgTypeEnum.avchat) {
                memberBean.setContent("[视频通话]");
            } else {
                memberBean.setContent(contact.getContent());
            }
            memberBean.setTime(contact.getTime());
            memberBean.setUnreadCount(contact.getUnreadCount());
            InquiryOrderInfo orderInfo = getOrderInfo(contact.getContactId());
            if (orderInfo != null) {
                memberBean.setPatientName(orderInfo.getPatientName());
            }
            memberBeans.add(memberBean);
        }
        return memberBeans;
    }

    /**
     * Returns null for an account with no stored order info, including after removeOrderInfo.
     */
    public InquiryOrderInfo getOrderInfo(String imId) {
        return orderInfoMap.get(imId);
    }

    public void deleteMessage(IMMessage message) {
        Logger.logInfo("---删除单条消息---imMessageId = " + message.getFromAccount());
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
    }

    /**
     * The result arrives asynchronously through the SDK callback. The result code and exception
     * are not inspected, so the callback gets whatever non-custom contacts came back, or an empty
     * list when none did.
     */
    public void queryRecentContacts(final RecentContactsCallback callback) {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        List<RecentContact> contacts = new ArrayList<>();
                        if (recents != null && !recents.isEmpty()) {
                            for (RecentContact recentContact : recents) {
                                if (recentContact.getMsgType() != MsgTypeEnum.custom) {
                                    contacts.add(recentContact);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onLoaded(ChatSessionManager.this.toMemberBeans(contacts));
                        }
                    }
                });
    }

    /**
     * 设置开始客服时间
     *
     * @param imId im账号
     */
    public void setImStartTime(String imId,long imStartTime) {
        // Only updates an existing entry; with no order info for imId the time is dropped and an
        // error is logged, so putOrderInfo must come first.
        InquiryOrderInfo orderInfo = getOrderInfo(imId);
        if (orderInfo != null) {
            orderInfo.setImStartTime(imStartTime);
        } else {
            Logger.logError("---InquiryOrderInfo为空---");
        }

    }


    /**
     * 保存订单信息
     *
     * @param imId       im账号
     * @param orderInfo 订单信息
     */
    public void putOrderInfo(String imId, InquiryOrderInfo orderInfo) {
        orderInfoMap.put(imId, orderInfo);
    }

    public void setRecentObserving(boolean recentObserving) {
        this.recentObserving = recentObserving;
    }

    /**
     * 最近联系人会话变化监听
     *
     * @param register 是否注册
     */
    public void observeRecentContacts(boolean register, final RecentContactsCallback callback) {
        if (register) {
            // Each register call overwrites the stored observer, so only the latest one can be
            // unregistered later.
            recentContactObserver = new Observer<List<RecentContact>>() {
                @Override
                public void onEvent(List<RecentContact> recents) {
                    // Skips the whole batch when it is empty or its first contact is a tip or
                    // custom message; later contacts in the batch are not checked and pass through
                    // when the first is allowed.
                    if (recents == null || recents.size() == 0 ||
                            recents.get(0).getMsgType() == MsgTypeEnum.tip
                            || recents.get(0).getMsgType() == MsgTypeEnum.custom) {
                        return;
                    }
                    if (callback != null) {
                        Logger.logInfo("---最近联系人消息变化通知---imId=" + recents.get(0).getContactId());
                        callback.onLoaded(ChatSessionManager.this.toMemberBeans(recents));
                    }
                }
            };
            NIMClient.getService(MsgServiceObserve.class)
                    .observeRecentContact(recentContactObserver, true);
        } else {
            // Unregisters the observer kept from the last register call.
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        }
    }

    public void setAccounts(String[] accounts) {
        this.accounts = accounts;
    }

    public void setCurrentAccount(String imId) {
        // Tells the SDK which P2P session is open before the local field is updated.
        NIMClient.getService(MsgService.class).setChattingAccount(imId, SessionTypeEnum.P2P);
        currentAccount = imId;
    }

    public String getCurrentAccount() {
        return currentAccount;
    }


    /**
     * 清除指定账号的未读数
     */
    public void clearUnreadCount(String imId) {
        Logger.logInfo("清除当前未读消息条数--account =" + imId);
        NIMClient.getService(MsgService.class).clearUnreadCount(imId, SessionTypeEnum.P2P);
    }

    /**
     * @return 未读消息总数
     */
    public int getTotalUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    public void deleteRecentContact(String imId) {
        Logger.logInfo("---删除最近联系人--imId=" + imId);
        NIMClient.getService(MsgService.class).deleteRecentContact2(imId, SessionTypeEnum.P2P);
    }

    /**
     * Returns the live map, not a copy, so callers' changes affect lookups here.
     */
    public HashMap<String, InquiryOrderInfo> getOrderInfoMap() {
        return orderInfoMap;
    }

    /**
     * Copying to a list and rebuilding the array drops only the first occurrence of imId; a null
     * array is left as is. Example: accounts {a, b, a} with imId a becomes {b, a}.
     */
    public void removeOrderInfo(String imId) {
        orderInfoMap.remove(imId);
        if (accounts != null) {
            List<String> left = new ArrayList<>(Arrays.asList(accounts));
            left.remove(imId);
            accounts = left.toArray(new String[0]);
        }
        Logger.logInfo("orderInfoHashMap.size =" + orderInfoMap.size());
    }

    /**
     * 获取开始接诊时间
     *
     * @param imId im账号
     */
    public long getImStartTime(String imId) {
        InquiryOrderInfo orderInfo = getOrderInfo(imId);
        // Returns 0 when no order info exists, so 0 also stands for an account with no recorded
        // start time.
        return orderInfo != null ? orderInfo.getImStartTime() : 0;
    }

    public boolean isRecentObserving() {
        return recentObserving;
    }

    /**
     * Returns the stored array itself; removeOrderInfo replaces it with a new array rather than
     * editing it.
     */
    public String[] getAccounts() {
        return accounts;
    }
}
