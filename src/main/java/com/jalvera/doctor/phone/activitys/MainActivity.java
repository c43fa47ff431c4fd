/*
 * Hosts the doctor app's three bottom tabs and reacts to IM messages and EventBus commands.
 * onCreate binds the views, registers with EventBus and the IM receive observer, and then calls
 * initViews. initViews builds the fragments, shows the work platform and, after the first layout,
 * checks certification. A certified doctor then gets loadInquiryConfig, which fetches a config
 * dictionary and asks InquiryRepository for open orders; the results come back through the
 * InquiryCallback methods. Incoming custom and tip messages raise notifications, clean up
 * ChatSessionManager after short delays posted on rgMain, and post events that onMessageEvent
 * handles on the main thread.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.avchat.AVChatActivity;
import com.jalvera.doctor.phone.avchat.AVChatManager;
import com.jalvera.doctor.phone.avchat.event.AvChatCommand;
import com.jalvera.doctor.phone.avchat.event.AvChatEvent;
import com.jalvera.doctor.phone.avchat.event.AvChatNotice;
import com.jalvera.doctor.phone.avchat.event.ChatUpdateEvent;
import com.jalvera.doctor.phone.avchat.floatshow.FloatWindowService;
import com.jalvera.doctor.phone.bean.DetailsBean;
import com.jalvera.doctor.phone.bean.InquiryOrderDetailBean;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.QueueDataBean;
import com.jalvera.doctor.phone.bean.RecentMemberBean;
import com.jalvera.doctor.phone.bean.UpgradeBean;
import com.jalvera.doctor.phone.chat.beans.SystemNoticeAttachParser;
import com.jalvera.doctor.phone.chat.beans.SystemNoticeAttachment;
import com.jalvera.doctor.phone.chat.im.ChatHistoryManager;
import com.jalvera.doctor.phone.chat.util.NimMessageFactory;
import com.jalvera.doctor.phone.chat.util.OperateJson;
import com.jalvera.doctor.phone.config.AppConfig;
import com.jalvera.doctor.phone.consult.ChatSessionManager;
import com.jalvera.doctor.phone.consult.DialogHelper;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.consult.InquiryCallback;
import com.jalvera.doctor.phone.consult.InquiryRepository;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.status.DoctorStatusManager;
import com.jalvera.doctor.phone.utils.AppVersionUtils;
import com.jalvera.doctor.phone.utils.BackgroundChecker;
import com.jalvera.doctor.phone.utils.text.TextChecker;
import com.jalvera.doctor.phone.utils.DateUtils;
import com.jalvera.doctor.phone.utils.InquiryOrderConverter;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.utils.NotificationBroadcastReceiver;
import com.jalvera.doctor.phone.utils.NotificationHelper;
import com.jalvera.doctor.phone.utils.PublicKeyManager;
import com.jalvera.doctor.phone.utils.ScreenHelper;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the bottom RadioGroup's listener and as InquiryRepository's callback (set in initViews);
 * of the callback methods only onError and onDetailsLoaded do any work.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, InquiryCallback {
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.rb_home_page)
    RadioButton rbHomePage;
    @BindView(R.id.rb_work_platform)
    RadioButton rbWorkPlatform;
    @BindView(R.id.rb_personal)
    RadioButton rbPersonal;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_service_address)
    TextView tvServiceAddress;
    /**
     * Set from the "tabIndex" extra in onNewIntent; a missing extra gives 0. Every notification
     * intent built in this class carries 1.
     */
    private int tabIndex = 0;

    private com.jalvera.doctor.phone.fragments.HomePageFragment homePageFragment;
    private com.jalvera.doctor.phone.fragments.WorkPlatFragment workPlatFragment;
    private com.jalvera.doctor.phone.fragments.PersonalFragment personalFragment;
    /**
     * The fragment last passed to switchFragment; it is null only before the first call from
     * initViews.
     */
    private Fragment currentFragment;

    /**
     * Guards event 113 so that at most one kick-out dialog is shown; only the dialog's dismiss
     * listener resets it.
     */
    private boolean isKickoutDialogShowing;
    private InquiryRepository inquiryRepository;
    /**
     * Filled from the upgrade response in checkUpgrade; upgradeData is handed to UpgradeDialog.
     */
    private UpgradeBean upgradeBean;
    private UpgradeBean.Upgrade upgradeData;
    /**
     * Created lazily on event 116 and stopped on 117 and in onDestroy; it stays null if 116 never
     * arrives.
     */
    private com.jalvera.doctor.phone.media.RingtonePlayer ringtonePlayer;

    /**
     * registerMessageObserver passes this same field for both registering and unregistering.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {//收到消息的回调
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            handleMessages(imMessages);
        }

        //处理受到的消息，包括通知类型、文本类型等
        private void handleMessages(List<IMMessage> imMessages) {
            // Routes each message by type: custom ones are cleared after 300 ms, tip ones are
            // deleted after 500 ms, and text ones raise a notification only in the background.
            // Other types are ignored.
            if (imMessages != null) {
                Logger.logDebug("----MainActivity ----messages类型=" + imMessages.get(0).getMsgType().getValue() + ",messages内容" + imMessages.get(0).getContent());
                for (IMMessage message : imMessages) {
                    if (message.getMsgType() == MsgTypeEnum.custom) {//自定义消息类型
                        handleCustomMessage(message);

                        //延迟300ms后清理该账号的会话
                        clearSessionAfterDelay(message);
                    } else if (message.getMsgType() == MsgTypeEnum.tip) {//提示消息
                        //处理提示消息
                        handleTipMessage(message);

                        deleteMessageAfterDelay(message);
                    } else if (message.getMsgType() == MsgTypeEnum.text) {//文本消息给提醒
                        notifyNewMessage();
                    }
                }
            }
        }

        //处理自定义消息
        private void handleCustomMessage(IMMessage message) {
            // The cast relies on SystemNoticeAttachParser, which registerMessageObserver(true)
            // registers.
            SystemNoticeAttachment notice = (SystemNoticeAttachment) message.getAttachment();
            if (notice != null) {
                Intent intent = null;
                String msg = "";
                Logger.logInfo("----notice.getDisplay()=" + notice.getDisplay() + ",notice.getMsg()=" + notice.getMsg());
                // Codes 2001 and 2002 are handled the same way: a broadcast intent with action
                // action_to_totreat and tabIndex 1, the notice text as the message, and a refresh
                // event that is posted whether or not a notification is shown.
                switch (notice.getCode()) {
                    case "2001":
                    case "2002":
                        intent = new Intent(MainActivity.this, NotificationBroadcastReceiver.class);
                        intent.setAction("action_to_totreat");
                        intent.putExtra("tabIndex", 1);
                        msg = notice.getMsg();
                        postRefreshEvent();
                        break;
                }
                // Only a recognised code sets the intent; an unrecognised one raises nothing, as
                // PendingIntent.getBroadcast cannot take a null intent. A missing display shows none.
                if (intent != null && "1".equals(notice.getDisplay())) {
                    NotificationHelper.showNotification(MainActivity.this, msg, intent);
                }
            }
        }

        private void notifyNewMessage() {
            // 通知栏提示
            if (BackgroundChecker.isAppInBackground(MainActivity.this)) {
                Intent intent = new Intent(MainActivity.this, com.jalvera.doctor.phone.utils.NotificationBroadcastReceiver.class);
                intent.setAction("action_to_already_accepted");
                intent.putExtra("tabIndex", 1);
                NotificationHelper.showNotification(MainActivity.this, "你收到一条新的消息", intent);
            }
        }

        //处理页内提示消息
        private void handleTipMessage(IMMessage message) {
            // Acts only on the operate types cancel_inquiry and request_hand_shake; every tip
            // message is still passed to the caller's delayed delete.
            String operateType = OperateJson.getOperateType(message.getContent());
            if ("cancel_inquiry".equals(operateType)) {
                //取消订单了，清除历史记录、最近会话和OrderInfo
                InquiryOrderInfo orderInfo = ChatSessionManager.getInstance().getOrderInfo(message.getFromAccount());
                //问了空了，不弹窗
                if (orderInfo == null) return;
                //删除本地、云端聊天记录并结束问诊
                removeConversation(message);
                // The order info was read before removeConversation dropped it from
                // ChatSessionManager, so it is still usable here. The 112 event this posts makes
                // onMessageEvent repeat the contact, history and order-info removal for the same
                // IM id.
                postEndInquiryEvent(orderInfo);
                String patientName = orderInfo.getPatientName();
                String time = DateUtils.format(message.getTime(), "HH:mm");
                Intent intent = new Intent(MainActivity.this, com.jalvera.doctor.phone.utils.NotificationBroadcastReceiver.class);
                intent.setAction("action_to_inq_his");
                intent.putExtra("tabIndex", 1);
                NotificationHelper.showNotification(MainActivity.this, String.format("患者 “%s” 在 %s 结束了一个问诊。", patientName, time), intent);
                postRefreshEvent();
            }
            // The reply is built for the sender's account and passed only to
            // deleteMessageAfterDelay.
            if ("request_hand_shake".equals(operateType)) {
                String json = OperateJson.buildOperateMessage("response_hand_shake", null);
                IMMessage reply = NimMessageFactory.createMessage(message.getFromAccount(), json, null);
                deleteMessageAfterDelay(reply);
            }
        }

        // The IM id goes in as the event data, and onMessageEvent's case 112 casts it back to a
        // String.
        private void postEndInquiryEvent(InquiryOrderInfo orderInfo) {
            //发送结束问诊事件
            AvChatCommand event = new AvChatCommand(112);
            event.setData(orderInfo.getImId());
            EventBus.getDefault().post(event);
        }

        // Clears the sender's conversation in the IM SDK (history and P2P recent contact) and in
        // the app's own managers, then posts AvChatNotice 121; this class has no subscriber for
        // AvChatNotice.
        private void removeConversation(IMMessage message) {
            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            NIMClient.getService(MsgService.class).deleteRecentContact2(message.getFromAccount(), SessionTypeEnum.P2P);
            ChatHistoryManager.getInstance().clearLocalHistory(message.getFromAccount());
            ChatSessionManager.getInstance().deleteRecentContact(message.getFromAccount());
            ChatSessionManager.getInstance().removeOrderInfo(message.getFromAccount());
            EventBus.getDefault().post(new AvChatNotice(121));
        }
    };

    /**
     * Repository errors open the retry dialog, whose button reruns loadInquiryConfig.
     */
    @Override
    public void onError(String error) {
        showRetryDialog(error);
    }

    @Override
    public void onAcceptFailed() {
    }

    @Override
    public void onStatusChanged(String status) {
    }

    @Override
    public void onDetailsLoaded(DetailsBean detail) {
        // Reached after InquiryRepository.loadOrderDetail succeeds. A blank doctor status leaves
        // DoctorStatusManager's current status unchanged.
        String doctorStatus = detail.getDoctorStatus();
        if (!TextUtils.isEmpty(doctorStatus)) {
            DoctorStatusManager.getInstance().setStatus(doctorStatus);
        }
        // Refreshes the work platform even when there are no orders, because it runs before the
        // early return below.
        if (workPlatFragment != null) workPlatFragment.updateEmptyState();
        List<InquiryOrderDetailBean> orderList = detail.getOrderList();
        //清空未读数，设置最近会话的监听为true
        if (orderList == null || orderList.isEmpty()) return;
        // Clears the unread count keyed by the doctor's phone from DoctorPrefs, then turns
        // recent-contact observing on.
        ChatSessionManager.getInstance().clearUnreadCount(DoctorPrefs.getInstance().getPhone());
        ChatSessionManager.getInstance().setRecentObserving(true);
        // Fills one slot per order in list order, so two orders give a two-element array. Each
        // patient IM id is also keyed to its converted InquiryOrderInfo.
        String[] msgAccounts = new String[orderList.size()];
        for (int i = 0; i < orderList.size(); i++) {
            InquiryOrderDetailBean orderDetailBean = orderList.get(i);
            msgAccounts[i] = orderDetailBean.getPatientImId();
            InquiryOrderInfo inquiryOrderInfo = InquiryOrderConverter.fromDetailBean(orderDetailBean);
            ChatSessionManager.getInstance().putOrderInfo(orderDetailBean.getPatientImId(), inquiryOrderInfo);
        }
        //保存所有订单的IM账号
        ChatSessionManager.getInstance().setAccounts(msgAccounts);
        // Reached only with at least one unfinished order, so the user lands on the work
        // platform's inner tab 1.
        switchToTab(1);
    }

    /**
     * Waits 500 ms on rgMain's queue, then checks the work-platform button, which fires
     * onCheckedChanged to show that fragment, and selects the given inner tab.
     */
    public void switchToTab(final int tabIndex) {
        rgMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                rbWorkPlatform.setChecked(true);
                workPlatFragment.selectTab(tabIndex);
            }
        }, 500);
    }

    @Override
    public void onQueueLoaded(boolean success, QueueDataBean queue) {
    }

    @Override
    public void onOrderAccepted(InquiryOrderInfo chatUserInfo) {
    }

    //收到消息后延迟300ms再清理会话
    private void clearSessionAfterDelay(final IMMessage message) {
        // Runs on the main thread 300 ms after the custom message arrives; the message object is
        // captured for the deferred clean-up.
        rgMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatSessionManager.getInstance().clearUnreadCount(message.getFromAccount());
                ChatSessionManager.getInstance().deleteMessage(message);
                ChatSessionManager.getInstance().deleteRecentContact(message.getFromAccount());
            }
        }, 300);
    }

    //延迟500ms处理该消息
    private void deleteMessageAfterDelay(final IMMessage message) {
        // Deletes the message from ChatSessionManager after 500 ms.
        rgMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatSessionManager.getInstance().deleteMessage(message);
            }
        }, 500);
    }

    //切换Fragment
    private void switchFragment(Fragment fragment) {
        // Adds each fragment once and then only hides and shows it, so fragments keep their views
        // and state across tab changes.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            // currentFragment is null only on the first call, from initViews, when there is
            // nothing to hide.
            if (currentFragment != null)
                transaction.hide(currentFragment);
            transaction.add(R.id.fl_main_container, fragment).commit();
        } else {
            // Switching to the fragment already shown hides and shows that same fragment, which
            // leaves it visible.
            transaction.hide(currentFragment).show(fragment).commit();
        }
        currentFragment = fragment;
    }

    /**
     * true adds messageObserver and registers SystemNoticeAttachParser for custom attachments;
     * false removes only the observer and leaves the parser registered.
     */
    public void registerMessageObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
        if (register) {
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new SystemNoticeAttachParser());
        }
    }

    /**
     * setCancelable(false) on the returned dialog stops the back key or an outside tap from
     * dismissing it, so retry is the only action left.
     */
    private void showRetryDialog(String error) {
        // The button reruns loadInquiryConfig, so a failed config or order load is retried rather
        // than skipped.
        com.jalvera.doctor.phone.consult.DialogHelper.getInstance().showConfirmDialogWithHint(this, error, "重试",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadInquiryConfig();
                    }
                }).setCancelable(false);
    }

    /**
     * Creates the repository and all three fragments, which onMessageEvent, onNewIntent and
     * switchToTab then use directly.
     */
    private void initViews() {
        inquiryRepository = new InquiryRepository();
        inquiryRepository.setCallback(this);
        homePageFragment = new com.jalvera.doctor.phone.fragments.HomePageFragment();
        workPlatFragment = new com.jalvera.doctor.phone.fragments.WorkPlatFragment();
        personalFragment = new com.jalvera.doctor.phone.fragments.PersonalFragment();
        switchFragment(workPlatFragment);
        // Checks the group's second child before the listener is attached, so this first check
        // does not call onCheckedChanged and switchFragment runs only once.
        rgMain.check(rgMain.getChildAt(1).getId());
        rgMain.setOnCheckedChangeListener(this);
        // Runs once, on the first global layout, and removes itself before checking certification,
        // so the activity start or config dialog comes after the window is laid out.
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                checkCertificate();
            }
        });
    }

    /**
     * Called on every onStart. The upgrade request is sent only when ChatSessionManager reports no
     * recent contacts.
     */
    private void checkUpgrade() {
        ChatSessionManager.getInstance().queryRecentContacts(new ChatSessionManager.RecentContactsCallback() {
            @Override
            public void onLoaded(List<RecentMemberBean> memberBeans) {
                if (memberBeans == null || memberBeans.isEmpty()) {
                    RequestBuilder builder = HttpRequest
                            .create("https://api.service.example:8081/app/openService/v2/version/getUpdGradeInfo");
                    builder.addParam("versionType", "doctorPhoneApp")
                            .execute(new ResponseCallback() {
                                @Override
                                public void onSuccess(String responseText) {
                                    // The parse result is not used; Gson parses the body again
                                    // into UpgradeBean.
                                    JsonUtils.ResponseParser.parse(responseText);
                                    com.google.gson.Gson gson = new com.google.gson.Gson();
                                    try {
                                        // A malformed body ends the check after the stack trace is
                                        // printed, with no message to the user.
                                        upgradeBean = gson.fromJson(responseText, UpgradeBean.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    if (upgradeBean == null) {
                                        ToastUtil.show("升级信息为空");
                                    } else {
                                        // The dialog needs every step to pass: a success errCode,
                                        // non-null data, a non-empty versionUrl, a numeric
                                        // versionCompareNo, and a number above the installed
                                        // version code. For example, "42" against installed 41
                                        // shows it, and against 42 it does not.
                                        String errCode = upgradeBean.getErrCode();
                                        if (!TextUtils.isEmpty(errCode)) {
                                            if (errCode.equals(JsonUtils.ResponseParser.SUCCESS)) {
                                                upgradeData = upgradeBean.getData();
                                                if (upgradeData != null) {
                                                    String versionUrl = upgradeData.getVersionUrl();
                                                    if (!TextUtils.isEmpty(versionUrl)) {
                                                        String versionCompareNo = upgradeData.getVersionCompareNo();
                                                        if (TextChecker.isNumeric(versionCompareNo)) {
                                                            int versionCode = Integer.parseInt(versionCompareNo);
                                                            if (versionCode > AppVersionUtils.getVersionCode(MainActivity.this)) {
                                                                new com.jalvera.doctor.phone.utils.upgrade.UpgradeDialog(MainActivity.this, upgradeData).show();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Only a certificate status of "1" counts as certified. Any other value, null included, opens
     * CertificateApplyActivity and skips loading the config.
     */
    private void checkCertificate() {
        if (!isCertified()) {
            Intent intent = new Intent(this, CertificateApplyActivity.class);
            startActivity(intent);
        } else {
            loadInquiryConfig();
        }
    }

    private boolean isCertified() {
        return "1".equals(DoctorPrefs.getInstance().getCertificateStatus());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and initViews after it, because
        // initViews uses the bound rgMain and rlRoot.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. onMessageEvent is annotated to run on the main
        // thread.
        EventBus.getDefault().register(this);
        ScreenHelper.init(this);
        registerMessageObserver(true);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations so that neither EventBus nor the IM SDK keeps calling
        // into this destroyed activity.
        super.onDestroy();
        registerMessageObserver(false);
        EventBus.getDefault().unregister(this);
        if (ringtonePlayer != null) ringtonePlayer.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of finishing this activity, so the
        // activity and its observers stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Posts AvChatEvent 122. This class does not subscribe to AvChatEvent, so other subscribers
     * handle it. Called from onResume, for notice codes 2001 and 2002, and on cancel_inquiry.
     */
    private void postRefreshEvent() {
        EventBus.getDefault().post(new AvChatEvent(122));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AvChatCommand event) {
        Logger.logInfo("收到事件---" + event.getCode());
        // Codes not listed are ignored.
        switch (event.getCode()) {
            case 101:
                // Starts FloatWindowService 300 ms later, posted on rlRoot's queue.
                rlRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowService.start(MainActivity.this);
                    }
                }, 300);
                break;
            case 102:
                // Opens AVChatActivity with the call info currently held by AVChatManager.
                AVChatActivity.start(this, 102, AVChatManager.getInstance().getCallInfo(), false);
                break;
            case 105:
                // Relays code 105 as ChatUpdateEvent 106.
                EventBus.getDefault().post(new ChatUpdateEvent(106));
                break;
            case 111:
                // Reloads the config and the orders, the same path the retry button takes.
                loadInquiryConfig();
                break;
            case 112:
                //结束问诊
                personalFragment.loadInquirySummary();
                String imId = (String) event.getData();
                Logger.logInfo("----收到结束问诊事件---imId = " + imId);
                ChatSessionManager.getInstance().deleteRecentContact(imId);
                ChatHistoryManager.getInstance().clearLocalHistory(imId);
                ChatSessionManager.getInstance().removeOrderInfo(imId);
                AVChatManager.getInstance().reset();
                break;
            case 113://被踢下线，只弹出一次
                // return leaves onMessageEvent at once, so a second kick-out is dropped while the
                // first dialog is open.
                if (isKickoutDialogShowing) return;
                String cause = (String) event.getData();
                isKickoutDialogShowing = true;
                // The button reads "重新登录" only when the status code equals StatusCode.KICKOUT,
                // otherwise "确定"; both buttons open LoginActivity.
                showKickoutDialog(cause, event.getStatusCode() == StatusCode.KICKOUT.getValue());
                break;
            case 116:
                if (ringtonePlayer == null) {
                    ringtonePlayer = new com.jalvera.doctor.phone.media.RingtonePlayer(this);
                }
                // One player instance is reused for all later 116 events.
                ringtonePlayer.start();
                break;
            case 117:
                if (ringtonePlayer != null) {
                    ringtonePlayer.stop();
                }
                break;
            case 120:
                // Fetches keys through PublicKeyManager with a null second argument.
                PublicKeyManager.getInstance().fetchKeys(this, null);
                break;
        }
    }

    /**
     * Dismissing the dialog in any way clears isKickoutDialogShowing, so a later kick-out can show
     * a new one.
     */
    private void showKickoutDialog(String content, boolean isReLogin) {
        DialogHelper.getInstance().showDismissableDialog(this, content, isReLogin ? "重新登录" : "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(MainActivity.this);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isKickoutDialogShowing = false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tabIndex = intent.getIntExtra("tabIndex", 0);
        selectTab(tabIndex);//选中对应的选项卡
        // Runs after selectTab. For action_to_already_accepted with tabIndex 1, selectTab first
        // sets the inner tab to 0 and this then moves it to 1.
        handleTabAction(intent);
    }

    //动作处理
    private void handleTabAction(Intent intent) {
        // Intents without an action stop here. Only action_to_already_accepted has an effect;
        // action_to_totreat and action_to_inq_his change nothing beyond the tab.
        if (TextChecker.isEmpty(intent.getAction())) return;
        switch (intent.getAction()) {
            case "action_to_already_accepted":
                workPlatFragment.selectTab(1);//跳转到处理界面
                break;
        }
    }

    /**
     * Checking a radio button fires onCheckedChanged, which switches the fragment; an index
     * outside 0 to 2 leaves the selection unchanged.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0://首页
                rbHomePage.setChecked(true);
                break;
            case 1://工作站
                workPlatFragment.selectTab(0);
                rbWorkPlatform.setChecked(true);
                break;
            case 2://个人中心
                rbPersonal.setChecked(true);
                break;
        }
    }

    /**
     * Fetches the "inquiry" dictionary under a progress dialog and then
     * loads the doctor's unfinished orders.
     */
    public void loadInquiryConfig() {
        HttpRequest.create("https://api.service.example:8081/app/open/v1/config/doctor/getDictionary")
                .tag(MainActivity.this)
                .addParam("cfgKey", "inquiry")
                .execute(new ProgressCallback(MainActivity.this, "系统正在初始化中") {
                    @Override
                    public void onSuccess(String responseText) {
                        JSONObject rootData = JsonUtils.ResponseParser.parse(responseText);
                        // A null parse result is treated as a server error, and its errDesc fills
                        // the retry dialog. A body that is not JSON opens it as a network error.
                        if (rootData == null) {
                            try {
                                JSONObject errObj = new JSONObject(responseText);
                                String errDesc = errObj.optString("errDesc");
                                showRetryDialog(errDesc);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showRetryDialog(getString(R.string.network_error));
                            }
                        } else {
                            //返回数据
                            try {
                                // The finally block loads the orders whether or not the limits
                                // parse. If the video limit fails after the text limit is set,
                                // only the text limit is updated.
                                JSONObject dataObject = rootData.getJSONObject("data");
                                AppConfig.maxTextInquiries = Integer.parseInt(dataObject.optString("maxDocTxtInqNum"));
                                AppConfig.maxVideoInquiries = Integer.parseInt(dataObject.optString("maxDocVideoInqNum"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                //加载医生未完成订单
                                inquiryRepository.loadOrderDetail(getContext());
                            }
                        }
                    }

                    // A transport failure shows the generic network error string in the retry
                    // dialog.
                    @Override
                    public void onFailure(Response rawResponse, Exception e) {
                        //请求失败
                        showRetryDialog(getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the work platform also refreshes its empty state each time it is selected.
        switch (checkedId) {
            case R.id.rb_home_page:
                switchFragment(homePageFragment);
                break;
            case R.id.rb_work_platform:
                switchFragment(workPlatFragment);
                workPlatFragment.updateEmptyState();
                break;
            case R.id.rb_personal:
                switchFragment(personalFragment);
                break;
        }
    }

    @Override
    protected void onStart() {
        // Repeats the upgrade check each time the activity becomes visible again.
        super.onStart();
        checkUpgrade();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a refresh on every resume, including the first one after onCreate.
        postRefreshEvent();
    }
}
