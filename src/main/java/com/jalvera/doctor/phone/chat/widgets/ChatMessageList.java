package com.jalvera.doctor.phone.chat.widgets;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.chat.adapter.MsgRecyclerAdapter;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;
import com.jalvera.doctor.phone.chat.constants.MsgDirectionEnum;
import com.jalvera.doctor.phone.chat.message.MessageManager;
import com.jalvera.doctor.phone.chat.session.ChatView;

import java.util.Collections;
import java.util.List;

/**
 * 聊天消息列表：MsgListPanel 的列表，作为会话的 ChatView 接收发出、收到和状态变化的消息。
 */
public class ChatMessageList extends MsgListPanel implements ChatView {
    /**
     * The batch handed in by setMessages, appended by refreshMessages().
     */
    private List<BaseMessage> incoming;
    private boolean resumed;

    public ChatMessageList(View view) {
        super(view);
        // a tap on a failed message's alert sends it again
        adapter.setListener(new MsgRecyclerAdapter.Listener() {
            @Override
            public void onMessageClicked(BaseMessage message) {
                MessageManager.getInstance().sendMessage(message, true);
            }
        });
    }

    @Override
    public void addMessage(BaseMessage message) {
        refreshMessages(Collections.singletonList(message), false);
    }

    @Override
    public void setMessages(List<BaseMessage> messages) {
        incoming = messages;
    }

    @Override
    public void refreshMessages() {
        if (incoming == null) return;
        refreshMessages(incoming, false);
        incoming = null;
        if (resumed) {
            sendReceipt();
        }
    }

    /**
     * The adapter shows "已读" under the message whose uuid it keeps as its receipt uuid: the newest
     * sent message the patient has read.
     */
    @Override
    public void onReceiptUpdated() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            BaseMessage message = messages.get(i);
            if (message.getMsgDirection() == MsgDirectionEnum.Out && message.getBindingMsg() instanceof IMMessage
                    && ((IMMessage) message.getBindingMsg()).isRemoteRead()) {
                adapter.setReceiptUuid(message.getUuid());
                break;
            }
        }
        refreshAdapter();
    }

    @Override
    public void onProgressChanged(AttachmentProgress progress) {
        int index = indexOf(progress.getUuid());
        if (index >= 0 && progress.getTotal() > 0) {
            adapter.setProgress(messages.get(index), (float) progress.getTransferred() / progress.getTotal());
            adapter.refreshItem(index);
        }
    }

    /**
     * A message whose status changed replaces the one with the same uuid.
     */
    @Override
    public void receiveMessage(BaseMessage message) {
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            messages.set(index, message);
            adapter.refreshItem(index);
        }
    }

    /**
     * History of this consultation: remote (true) replaces what the list holds, since the history
     * covers the whole consultation so far.
     */
    public void addMessages(List<BaseMessage> list, boolean remote) {
        refreshMessages(list, remote);
    }

    public void notifyDataChanged() {
        refreshAdapter();
    }

    public void refreshMessageList() {
        refreshAdapter();
    }

    public void resume() {
        resumed = true;
        sendReceipt();
    }

    public void pause() {
        resumed = false;
    }

    /**
     * Tells the patient the newest received message has been read.
     */
    private void sendReceipt() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getMsgDirection() == MsgDirectionEnum.In) {
                MessageManager.getInstance().sendReceipt(messages.get(i));
                return;
            }
        }
    }

    private int indexOf(String uuid) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }
}
