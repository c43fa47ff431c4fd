/*
 * Callbacks a chat screen implements so NimMessageProxy can push sent messages, incoming batches,
 * status changes, read receipts and attachment progress into it.
 */
package com.jalvera.doctor.phone.chat.session;

import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;

import java.util.List;

public interface ChatView {

    void addMessage(BaseMessage message);

    void setMessages(List<BaseMessage> messages);

    void refreshMessages();

    void onReceiptUpdated();

    void onProgressChanged(AttachmentProgress progress);

    void receiveMessage(BaseMessage message);
}
