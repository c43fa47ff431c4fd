// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Queries, deletes and unread counts work on the client's own store of sent and received messages. */
public interface MsgService {
    /** Stores the message at the relay; its status goes to the observeMsgStatus observers. */
    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage msg);

    void deleteChattingHistory(IMMessage msg);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit);

    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids);

    /** Messages from this account add no unread count; null when no chat is open. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    AbortableFuture<Void> downloadAttachment(IMMessage msg, boolean thumb);
}
