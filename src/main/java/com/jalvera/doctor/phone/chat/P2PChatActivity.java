/*
 * Runs a doctor's one-to-one consultation screen. onCreate finds the order by the IM account in
 * the start intent and finishes with a toast if there is none. It then binds views, registers on
 * EventBus, adds the chat fragment, starts the elapsed-time chronometer and creates an
 * InquirySession, whose first step depends on enterType. After that, the activity reacts to
 * AvChatEvent codes posted on the bus and to status callbacks that the fragment's message proxy
 * sends back through InquiryStatusListener. Most closing paths post an AvChatCommand with the IM
 * id before finishing, and onDestroy marks the doctor available again and clears the current
 * account.
 */
package com.jalvera.doctor.phone.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.activitys.BaseChatActivity;
import com.jalvera.doctor.phone.activitys.CancelInquiryActivity;
import com.jalvera.doctor.phone.activitys.PrescribeActivity;
import com.jalvera.doctor.phone.avchat.AVChatActivity;
import com.jalvera.doctor.phone.avchat.AVChatManager;
import com.jalvera.doctor.phone.avchat.event.AvChatCommand;
import com.jalvera.doctor.phone.avchat.event.AvChatEvent;
import com.jalvera.doctor.phone.avchat.event.AvChatNotice;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.PatientCaseBean;
import com.jalvera.doctor.phone.chat.constants.InquiryTypeEnum;
import com.jalvera.doctor.phone.chat.session.TaskCallback;
import com.jalvera.doctor.phone.chat.im.ChatHistoryManager;
import com.jalvera.doctor.phone.consult.ChatSessionManager;
import com.jalvera.doctor.phone.consult.DialogHelper;
import com.jalvera.doctor.phone.consult.InquiryRepository;
import com.jalvera.doctor.phone.consult.InquirySession;
import com.jalvera.doctor.phone.status.DoctorStatusManager;
import com.jalvera.doctor.phone.utils.FragmentHelper;
import com.jalvera.doctor.phone.utils.Logger;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 私聊
 */
public class P2PChatActivity extends BaseChatActivity implements InquiryStatusListener, InquirySession.SessionCallback {
    @BindView(R.id.btn_call)
    Button btnCall;
    /**
     * Call panel, which stays hidden unless showCallBlock slides it in for a video order entered
     * with type 10; tapping btn_call hides it again.
     */
    @BindView(R.id.rl_call_block)
    RelativeLayout rlCallBlock;
    @BindView(R.id.tv_inquiry_status)
    TextView tvInquiryStatus;
    @BindView(R.id.ct_inquiry_time)
    Chronometer ctInquiryTime;

    private P2PChatFragment chatFragment;
    /**
     * Order shown in this chat, set by loadInquiryOrder and replaced when event 115 carries an
     * InquiryOrderInfo; every later step reads it.
     */
    InquiryOrderInfo inquiryOrder;
    private InquirySession inquirySession;
    /**
     * Intent extra that defaults to 0: 10 sends the start message, 12 starts the session, and 11
     * loads history on first focus. Any other value runs none of these.
     */
    private int enterType;
    private InquiryRepository inquiryRepository = new InquiryRepository();
    /**
     * The extra keys, including the spelling "imAcount", must match the ones read back in
     * loadInquiryOrder.
     */
    public static void start(Context context, String uid, int enterType) {
        Intent intent = new Intent(context, P2PChatActivity.class);
        intent.putExtra("imAcount", uid);
        intent.putExtra("enterType", enterType);
        context.startActivity(intent);
    }

    /**
     * If the payload is of another type, the current order is kept and only a log line is written.
     */
    private void applyInquiryOrder(AvChatEvent event) {
        Object obj = event.getObject();
        if (obj instanceof InquiryOrderInfo) {
            inquiryOrder = (InquiryOrderInfo) obj;
        } else {
            Logger.logInfo(" Object obj = event.getObject()类型不符");
        }
    }

    /**
     * A payload that is not a PatientCaseBean still finishes the inquiry, with a null case. The
     * session is finished first, then the close command is posted, then the activity is finished.
     */
    private void submitCaseAndClose(AvChatEvent event, boolean isWriteCase) {
        PatientCaseBean caseBean = null;
        Object obj = event.getObject();
        if (obj instanceof PatientCaseBean) {
            caseBean = (PatientCaseBean) obj;
        } else {
            Logger.logInfo(" Object obj = event.getObject()类型不符");
        }
        inquirySession.finishInquiry(isWriteCase, caseBean, null);
        notifyChatClosed();
        finish();
    }

    /**
     * Becomes true once status 2 arrives through onInquiryStatusChanged.
     */
    private boolean callConnected = false;
    /**
     * Limits the history load in onWindowFocusChanged to the first time the window gains focus.
     */
    private boolean firstFocus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_chat);
        // Must run first, because every step below reads inquiryOrder; the early return skips
        // binding and registration.
        loadInquiryOrder();
        if (inquiryOrder == null) {
            ToastUtil.show("订单信息为空");
            finish();
            return;
        }
        // Binds only after setContentView, so that btn_call and the other ids exist in the view
        // tree.
        ButterKnife.bind(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // loadInquiryOrder has just stored the patient name in the holder.
        setTitleText(ChatSessionHolder.getInstance().getPatientName());
        addChatFragment();
        showCallBlock();
        startInquiryTimer();
        tvInquiryStatus.setText("接诊中");
        inquirySession = new InquirySession(this, inquiryOrder);
        // Type 10 sends the start message through the chat fragment added above, and type 12
        // starts the session; other types skip both.
        if (enterType == 10) {
            inquirySession.sendStartInquiry(chatFragment);
        } else if (enterType == 12) {
            inquirySession.startSession();
        }
        // Marks this IM account as the current one; onDestroy resets it to null.
        ChatSessionManager.getInstance().setCurrentAccount(inquiryOrder.getImId());
        updateUnreadBadge();
    }

    /**
     * Shows the total unread count from ChatSessionManager, so a count of 3 is shown as "3"; a
     * count of zero hides the badge entirely. Event 123 repeats the same logic.
     */
    private void updateUnreadBadge() {
        int count = ChatSessionManager.getInstance().getTotalUnreadCount();
        if (count != 0) {
            dfUnreadNumber.setVisibility(View.VISIBLE);
            dfUnreadNumber.setText(String.valueOf(count));
        } else {
            dfUnreadNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the order by the "imAcount" extra. On a null result the holder is left untouched
     * and onCreate finishes.
     */
    private void loadInquiryOrder() {
        String imId = getIntent().getStringExtra("imAcount");
        enterType = getIntent().getIntExtra("enterType", 0);
        inquiryOrder = ChatSessionManager.getInstance().getOrderInfo(imId);
        if (inquiryOrder != null) {
            ChatSessionHolder.getInstance().setImId(inquiryOrder.getImId());
            ChatSessionHolder.getInstance().setPatientName(inquiryOrder.getPatientName());
        }
    }

    /**
     * A stored start time of 0 means the consultation has not started, so the current
     * elapsedRealtime is saved in the order and the chronometer runs from its own base. Otherwise
     * the saved time becomes the base, so reopening resumes the count: with base 1,000,000 ms and
     * now at 1,060,000 ms, it shows 01:00.
     */
    private void startInquiryTimer() {
        if (inquiryOrder.getStartInquiryTime() == 0) {
            inquiryOrder.setStartInquiryTime(SystemClock.elapsedRealtime());
            ctInquiryTime.start();
        } else {
            ctInquiryTime.setBase(inquiryOrder.getStartInquiryTime());
            ctInquiryTime.start();
        }
    }

    /**
     * The three argument keys must match those read in P2PChatFragment.readArguments.
     */
    private void addChatFragment() {
        chatFragment = new P2PChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sessionid", inquiryOrder.getImId());
        bundle.putString("type", inquiryOrder.getInquiryTypeName());
        bundle.putString("prescriptionisneed",inquiryOrder.getPrescriptionIsNeed());
        chatFragment.setArguments(bundle);
        FragmentHelper.replaceFragment(this, R.id.message_fragment_container, chatFragment);
    }

    /**
     * Applies only to video orders entered with type 10: it marks the doctor busy, then slides the
     * call panel in one second later on the main thread.
     */
    private void showCallBlock() {
        //判断是否是视频问诊
        if (inquiryOrder.getInquiryType().equals(InquiryTypeEnum.typeVideo.getValue()) && enterType == 10) {
            //设置为忙
            DoctorStatusManager.getInstance().setAvailable(false);
            onVideoInquiryStart();
            btnCall.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlCallBlock.setVisibility(View.VISIBLE);
                    Animation slide = AnimationUtils.loadAnimation(P2PChatActivity.this, R.anim.anim_bottom_out);
                    rlCallBlock.startAnimation(slide);
                }
            }, 1000);
        }
    }

    /**
     * Posts event 119 at once. Only a tap on the dialog button posts the close command and
     * finishes the activity.
     */
    @Override
    public void onOrderCancelled() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new AvChatEvent(119));

        DialogHelper.getInstance().showConfirmDialogWithHint(this, "患者已取消问诊", "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyChatClosed();
                finish();
            }
        });
    }

    @Override
    public void onReady() {

    }

    /**
     * 取消接诊
     */
    private void cancelInquiry() {
        //结束音视频问诊
        if (inquiryOrder.getInquiryType().equals(InquiryTypeEnum.typeVideo.getValue())) {
            // For video orders the call is hung up before the session is asked to cancel.
            AVChatManager.getInstance().hangUp();
        }
        // The activity closes only in onComplete; onProgress and onError show a toast and leave
        // the screen open.
        inquirySession.cancelInquiry(new TaskCallback() {
            @Override
            public void onProgress(int code) {
                ToastUtil.show("取消问诊推送失败 code =" + code);
            }

            @Override
            public void onComplete() {
                notifyChatClosed();
                finish();
            }

            @Override
            public void onError(Throwable ex) {
                ToastUtil.show("取消问诊推送失败");
            }
        });
    }

    /**
     * Posts command 112 tagged with this chat's IM id. The cancel, case-submit and order-cancelled
     * paths call it before finish, but event 118 finishes without it.
     */
    private void notifyChatClosed() {
        AvChatCommand command = new AvChatCommand(112);
        command.setImId(inquiryOrder.getImId());
        org.greenrobot.eventbus.EventBus.getDefault().post(command);
    }

    /**
     * Status 2 records the call as connected; 1 and every other value are ignored.
     */
    @Override
    public void onInquiryStatusChanged(int status) {
        switch (status) {
            case 1:
                break;
            case 2:
                //通话连接成功
                callConnected = true;
                break;
        }
    }

    /**
     * Each call also shows the more-menu icon and sets its listener. The menu's action opens
     * CancelInquiryActivity for this order number, and the doctor's count and the repository are
     * passed to the menu.
     */
    @Override
    protected void setTitleText(String text) {
        super.setTitleText(text);
        ivActionMoreMenu.setVisibility(View.VISIBLE);
        ivActionMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showBottomMenuWithCount(P2PChatActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CancelInquiryActivity.start(P2PChatActivity.this, inquiryOrder.getOrderNo());
                    }
                }, DoctorStatusManager.getInstance().getCount(), inquiryRepository);
            }
        });
    }

    /**
     * Passes every result to the chat fragment without calling super; the fragment hands it on to
     * its input panel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logInfo("-----选择图片返回-----");
        chatFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        //取消忙置
        DoctorStatusManager.getInstance().setAvailable(true);
        // The doctor is set available and notice 121 is posted before unregistering; the current
        // account is cleared last.
        org.greenrobot.eventbus.EventBus.getDefault().post(new AvChatNotice(121));
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        ChatSessionManager.getInstance().setCurrentAccount(null);
    }

    /**
     * 处理问诊相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AvChatEvent chatEvent) {
        // Runs on the main thread. Code 107 opens prescribing, 108 cancels, 109 and 110 finish
        // with and without writing the case, 115 replaces the order, 118 finishes only, and 123
        // refreshes the badge. Other codes are only logged.
        Logger.logInfo("ActionEvent ===" + chatEvent.getActionType());
        switch (chatEvent.getActionType()) {
            case 107:
                //开启开方界面
                PrescribeActivity.start(this, 1, inquiryOrder);
                break;
            case 108:
                //取消问诊
                cancelInquiry();
                break;
            case 109:
                submitCaseAndClose(chatEvent, true);
                break;
            case 110:
                submitCaseAndClose(chatEvent, false);
                break;
            case 115:
                applyInquiryOrder(chatEvent);

                break;
            case 118:
                finish();
                break;
            case 123:
                // Same steps as updateUnreadBadge.
                int count = ChatSessionManager.getInstance().getTotalUnreadCount();
                if (count != 0) {
                    dfUnreadNumber.setVisibility(View.VISIBLE);
                    dfUnreadNumber.setText(String.valueOf(count));
                } else {
                    dfUnreadNumber.setVisibility(View.GONE);
                }
                break;
        }
    }

    @OnClick(R.id.btn_call)
    public void onViewClicked() {
        //点击接听视频
        rlCallBlock.setVisibility(View.GONE);
        // AVChatManager is set up with this activity before the call screen opens with code 103
        // for the patient's IM id.
        AVChatManager.getInstance().init(this);
        AVChatActivity.start(this, 103,
                inquiryOrder.getImId(), true);
    }

    /**
     * 首次获得焦点时加载聊天记录
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Type 12 does nothing here. Type 11 loads messages since the stored IM start time and
        // passes them to the fragment, and a failed load is ignored. firstFocus is cleared on the
        // first focus whatever the type.
        if (hasFocus && firstFocus) {
            if (enterType == 12) {

            } else if (enterType == 11) {
                //显示当前图文单的聊天记录
                long startTime = ChatSessionManager.getInstance().getImStartTime(inquiryOrder.getImId());
                ChatHistoryManager.getInstance().loadRecentMessages(inquiryOrder.getImId(),
                        startTime, new ChatHistoryManager.HistoryCallback() {
                            @Override
                            public void onHistoryLoaded(List<IMMessage> messages) {
                                chatFragment.displayMessages(messages, true);
                            }

                            @Override
                            public void onHistoryFailed(int code) {

                            }
                        });
            }
            firstFocus = false;
        }
    }
}
