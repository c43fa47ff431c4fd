/*
 * Shows the message list and input panel for one IM session. onCreateView reads the session id,
 * type and prescription flag from the arguments. It then builds the list, a NimMessageProxy that
 * reports status to the host activity, and an input panel with menu actions chosen from the type
 * and flag, before registering the proxy's observers and EventBus. onDestroyView undoes both
 * registrations. The host pushes history in through displayMessages and activity results through
 * onActivityResult, and event 106 refreshes the list.
 */
package com.jalvera.doctor.phone.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.action.AvChatEventAction;
import com.jalvera.doctor.phone.chat.action.AvChatToggleAction;
import com.jalvera.doctor.phone.chat.action.ChatAction;
import com.jalvera.doctor.phone.chat.action.FileSendAction;
import com.jalvera.doctor.phone.chat.constants.InquiryTypeEnum;
import com.jalvera.doctor.phone.chat.session.ChatSessionInfo;
import com.jalvera.doctor.phone.chat.session.NimMessageProxy;
import com.jalvera.doctor.phone.chat.message.MessageManager;
import com.jalvera.doctor.phone.chat.widgets.ChatMessageList;
import com.jalvera.doctor.phone.chat.widgets.InputPanel;
import com.jalvera.doctor.phone.avchat.event.ChatUpdateEvent;
import com.jalvera.doctor.phone.utils.KeyboardUtils;
import com.jalvera.doctor.phone.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class P2PChatFragment extends Fragment {

    private View rootView;
    private ChatMessageList messageList;
    private InputPanel inputPanel;
    private NimMessageProxy sessionController;
    private ChatSessionInfo chatContext;

    private String sessionId;//和谁聊天

    //会话类型
    private String sessionType;
    //是否需要开处方
    private String prescriptionNeeded;
    /**
     * A missing key gives null. "prescriptionisneed" must be present, because buildMenuItems calls
     * equals on it.
     */
    private void readArguments() {
        sessionId = getArguments().getString("sessionid");
        sessionType = getArguments().getString("type");
        prescriptionNeeded = getArguments().getString("prescriptionisneed");
    }

    /**
     * 基于会话类型和是否需要开处方创建右侧扩展按钮
     */

    List<ChatAction> menuItems;

    /**
     * Picture comes first, the video toggle is added only when the type equals the video value,
     * and the case action comes last, labelled write_case_ty for flag "0" and write_case
     * otherwise. For example, a video order with flag "1" gives picture, video and write_case.
     */
    private List<ChatAction> buildMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new FileSendAction(R.drawable.icon_picture, R.string.picture));
        if (InquiryTypeEnum.typeVideo.getValue().equals(sessionType)) {
            menuItems.add(new AvChatToggleAction(R.drawable.icon_video_menu,
                    R.string.video_call));
        }
        menuItems.add(new AvChatEventAction(R.drawable.icon_case,
                prescriptionNeeded.equals("0") ? R.string.write_case_ty : R.string.write_case));

        return menuItems;
    }

    private LinearLayout rootLayout;

    private void initViews() {
        rootLayout = rootView.findViewById(R.id.ll_root);

        // message list
        messageList = new ChatMessageList(rootView);

        // input panel
        RelativeLayout inputParent = rootView.findViewById(R.id.inputPanelContainer);
        // The cast throws unless getActivity() returns an InquiryStatusListener, as P2PChatActivity is.
        sessionController = new NimMessageProxy(sessionId, messageList, (InquiryStatusListener) getActivity());
        // The input panel receives the same proxy through this context, so sending and display
        // share one session.
        chatContext = new ChatSessionInfo(getActivity(), sessionId, sessionController);
        inputPanel = new InputPanel(chatContext, inputParent, buildMenuItems());
        //监听键盘隐藏事件
        KeyboardUtils.observeKeyboard(rootLayout);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be read before initViews, and the proxy exists only after initViews, so
        // observer registration has to come last.
        rootView = inflater.inflate(R.layout.fragment_chat, null);
        // 从参数获取sessionId和sessionType
        readArguments();
        // 初始化view
        initViews();
        // 观察者
        sessionController.registerObservers(true);
        //订阅事件
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 补加聊天记录
     */
    public void displayMessages(List<IMMessage> messages, boolean remote) {
        // A null or empty list returns early and leaves the list unchanged; otherwise the messages
        // are converted and appended, and the list is refreshed.
        if (messages == null || messages.size() == 0) {
            return;
        }
        List itemList = MessageManager.getInstance().convertList(messages);
        messageList.addMessages(itemList, remote);
        messageList.notifyDataChanged();
    }

    /**
     * 设置草稿
     * @param text
     */
    public void setDraftText(String text) {
        // Before initViews has run, the text is dropped. The text goes into the input box unsent.
        if (sessionController != null) {
            ((EditText) rootView.findViewById(R.id.et_send_message)).setText(text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        messageList.resume();
    }

    /**
     * 处理消息更新事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatUpdateEvent event) {
        Logger.logInfo("收到消息更新事件---");
        switch (event.getActionType()) {
            // Only code 106 triggers a refresh; other codes are logged and ignored.
            case 106:
                messageList.refreshMessageList();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        messageList.pause();
    }

    @Override
    public void onDestroyView() {
        // Mirrors onCreateView: proxy observers are switched off, then EventBus is unsubscribed.
        sessionController.registerObservers(false);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
