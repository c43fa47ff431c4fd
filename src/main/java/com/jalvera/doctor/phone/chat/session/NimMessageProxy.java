/*
 * Bridges the NetEase IM SDK and a ChatView for one peer-to-peer session. registerObservers(true)
 * subscribes four observers: message status, incoming messages, read receipts and attachment
 * progress. Each observer forwards its event to the view. Incoming batches are filtered to recent,
 * non-custom messages of this session, then either consumed as a tip command that updates inquiry
 * state or converted and handed to the view. Outgoing text and images are built by MessageManager,
 * passed to its sendMessage and added to the view at once.
 */
package com.jalvera.doctor.phone.chat.session;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.jalvera.doctor.phone.avchat.event.NewMessageEvent;
import com.jalvera.doctor.phone.chat.InquiryStatusListener;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;
import com.jalvera.doctor.phone.chat.util.OperateJson;
import com.jalvera.doctor.phone.chat.message.MessageManager;
import com.jalvera.doctor.phone.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NimMessageProxy implements MessageSender {
    private InquiryStatusListener inquiryCallback;
    /**
     * Set by a start_inquiry tip, or by the first displayable batch while a callback exists.
     */
    private boolean inquiryStarted;
    private ChatView view;
    private String sessionId;
    /**
     * Buffer reused for each incoming batch after filtering. It is cleared at the start of every
     * filterMessages call, so it only holds the latest batch.
     */
    private List<IMMessage> pendingMessages = new ArrayList<>();
    private long startTime;

    public NimMessageProxy(String sessionId, ChatView view,InquiryStatusListener inquiryCallback) {
        this.sessionId = sessionId;
        this.view = view;
        this.inquiryCallback = inquiryCallback;
        // Messages from before this cutoff count as offline backlog and are dropped. For example,
        // a proxy built at time T ms keeps only messages stamped after T − 180000.
        startTime = System.currentTimeMillis() - 3 * 60 * 1000;
    }

    private void appendMessage(BaseMessage message)
    {
        MessageManager.getInstance().sendMessage(message,false);
        // The view shows the message right away, without waiting for the status observer.
        view.addMessage(message);
    }

    /**
     *  处理 tip 消息
     * @return true 表示处理了tip消息；false表示没有tip消息
     */
    private boolean handleTipMessages(List<IMMessage> messages)
    {
        // Only the first tip message in the batch is acted on. Returning true makes the caller
        // drop the whole batch, including any ordinary messages in it.
        for (IMMessage message : messages)
        {
            if (message.getMsgType() == MsgTypeEnum.tip)
            {
                Log.i("clinicIM", "tip消息内容为" + message.getContent());
                String operateType = OperateJson.getOperateType(message.getContent());
                // Without a callback the tip is still consumed and true is returned, but no state
                // changes.
                if (inquiryCallback != null)
                {
                    if ("over_inquiry_no_prescription".equals(operateType))
                    {
                    } else if ("start_inquiry".equals(operateType))
                    {
                        inquiryStarted = true;
                    } else if ("request_hand_shake".equals(operateType))
                    {
                        // A handshake request reports status 1 to the listener. The
                        // no-prescription and handshake-response types are recognised but do
                        // nothing.
                        inquiryCallback.onInquiryStatusChanged(1);
                    } else if ("response_hand_shake".equals(operateType))
                    {
                    } else if ("cancel_inquiry".equals(operateType))
                    {
                        inquiryCallback.onOrderCancelled();
                    }
                }
                return true;
            }
        }
        return  false;
    }

    /**
     * 过滤离线消息
     */
    private void filterMessages(List<IMMessage> messages)
    {
        pendingMessages.clear();
        for (IMMessage message : messages)
        {
            // A message is kept only if it is strictly newer than startTime, belongs to this P2P
            // session and is not custom. Anything else is only logged.
            if (message.getTime() > startTime && isCurrentSession(message)
                    && message.getMsgType()!= MsgTypeEnum.custom)
            {
                pendingMessages.add(message);
            }
            else
            {
                Logger.logInfo("过滤离线消息："+message.getContent());
            }
        }

    }

    // 消息状态变化观察者
    Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            onStatusChanged(imMessage);
        }

        public void onStatusChanged(IMMessage message)
        {
            // Status updates for other sessions are ignored.
            if (isCurrentSession(message))
                view.receiveMessage(MessageManager.getInstance().convert(message));
        }
    };

    // 接收消息观察者
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            onMessages(imMessages);
        }

        public void onMessages(List<IMMessage> messages) {
            if (messages != null) {
                Logger.logDebug("--NimProxy---messages类型=" + messages.get(0).getMsgType().getValue()
                        + ",messages内容" + messages.get(0).getContent());

            }
            filterMessages(messages);
            if (pendingMessages == null || pendingMessages.isEmpty()) {
                return;
            }
            // A batch containing any tip is treated as a control command and is not shown.
            if (handleTipMessages(pendingMessages)) return;
            // When a callback exists, the first displayable batch marks the inquiry as started.
            if (!inquiryStarted && inquiryCallback != null) {
                inquiryStarted = true;
            }
            // The view gets the converted batch before refreshMessages. A NewMessageEvent is then
            // posted on the default EventBus for other listeners.
            view.setMessages(MessageManager.getInstance().convertList(pendingMessages));
            view.refreshMessages();
            org.greenrobot.eventbus.EventBus.getDefault().post(new NewMessageEvent(114));
        }
    };

    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> readReciepts) {
            onReceipts(readReciepts);
        }

        public void onReceipts(List<MessageReceipt> receipts) {
            // Receipt details are ignored; the view only learns that some receipt changed.
            view.onReceiptUpdated();
        }
    };

    // 消息附件传输进度观察者
    Observer<AttachmentProgress> progressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress attachmentProgress) {
            onProgress(attachmentProgress);
        }

        public void onProgress(AttachmentProgress progress) {
            Logger.logInfo("AttachmentProgress==uuid=" + progress.getUuid()
                    + ",-----Total=" + progress.getTotal()
                    + ",transferred=" + progress.getTransferred());
            view.onProgressChanged(progress);
        }
    };

    @Override
    public void sendFile(File file) {
        appendMessage(MessageManager.getInstance().createImageMessage(sessionId, file));
    }

    /**
     * 向服务器发送消息
     */
    @Override
    public void sendText(String content) {
        appendMessage(MessageManager.getInstance().createTextMessage(sessionId, content));

    }

    /**
     * Pass true when the screen becomes active and false when it goes away. Both calls use the
     * same observer fields, so the SDK can match them on removal.
     */
    public void registerObservers(boolean register)
    {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeReceiveMessage(messageObserver, register);
        service.observeMessageReceipt(receiptObserver,register);
        service.observeAttachmentProgress(progressObserver,register);
    }

    public boolean isCurrentSession(IMMessage message) {
        // Matches only peer-to-peer messages whose session id equals this proxy's. A message with
        // a null session id never matches.
        return message.getSessionType() == SessionTypeEnum.P2P && message.getSessionId() != null
                && message.getSessionId().equals(sessionId);

    }
}
