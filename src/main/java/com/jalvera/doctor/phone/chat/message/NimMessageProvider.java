/*
 * Adapts the nimlib SDK's IMMessage to the app's BaseMessage beans and drives SDK actions from
 * those beans. convert picks a bean subclass from the SDK message type, copies fields while
 * mapping SDK enums onto the app's own enums, and stores the IMMessage as the binding message. The
 * create methods build a peer-to-peer IMMessage through MessageBuilder and convert it at once
 * without sending it; sendMessage later hands the bound IMMessage to MsgService. Delete, send and
 * receipt act only on beans whose binding is an IMMessage and otherwise just log.
 */
package com.jalvera.doctor.phone.chat.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.chat.beans.AVChatMessage;
import com.jalvera.doctor.phone.chat.beans.BaseMessage;
import com.jalvera.doctor.phone.chat.beans.CustomAttachment;
import com.jalvera.doctor.phone.chat.beans.CustomNoticeMessage;
import com.jalvera.doctor.phone.chat.beans.PictureMessage;
import com.jalvera.doctor.phone.chat.beans.TextMessage;
import com.jalvera.doctor.phone.chat.constants.CustomTypeEnum;
import com.jalvera.doctor.phone.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现消息转化
 */
public class NimMessageProvider implements MessageProvider<IMMessage> {
    @Override
    public BaseMessage convert(IMMessage message) {
        // TextMessage is the default bean; the branches below replace it only for the types they
        // recognize.
        BaseMessage baseMessage = new TextMessage();
        if (message.getMsgType() == MsgTypeEnum.text) {
            baseMessage.setMsgType(com.jalvera.doctor.phone.chat.constants.MsgTypeEnum.TXT);
        } else if (message.getMsgType() == MsgTypeEnum.notification) {
            // Notifications use CustomNoticeMessage with msgType NOTIFICATION, while its list item
            // type is still CUSTOM_NOTICE.
            baseMessage = new CustomNoticeMessage();
            baseMessage.setMsgType(com.jalvera.doctor.phone.chat.constants.MsgTypeEnum.NOTIFICATION);
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            baseMessage = new PictureMessage();
            baseMessage.setMsgType(com.jalvera.doctor.phone.chat.constants.MsgTypeEnum.IMG);
        } else if (message.getMsgType() == MsgTypeEnum.avchat) {
            baseMessage = new AVChatMessage();
            baseMessage.setMsgType(com.jalvera.doctor.phone.chat.constants.MsgTypeEnum.AVCHAT);
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            // Only a NOTICE CustomAttachment becomes a notice; any other attachment (such as the
            // SystemNoticeAttachment that the registered parser builds) stays a TextMessage.
            CustomAttachment customAttachment = message.getAttachment() instanceof CustomAttachment ? (CustomAttachment) message.getAttachment() : null;
            // A custom message that does not match leaves msgType unset (null) on the default
            // TextMessage.
            if (customAttachment != null && CustomTypeEnum.NOTICE.getValue() == customAttachment.getType()) {
                baseMessage = new CustomNoticeMessage();
                baseMessage.setMsgType(com.jalvera.doctor.phone.chat.constants.MsgTypeEnum.CUSTOM_NOTICE);
            }
        } else {
            // Any other SDK type, tip included when convert is called directly, is shown as plain
            // text with the SDK's content.
            baseMessage.setMsgType(com.jalvera.doctor.phone.chat.constants.MsgTypeEnum.TXT);
        }
        baseMessage.setContent(message.getContent());
        baseMessage.setFromAccount(message.getFromAccount());

        // Every direction other than In is treated as Out.
        if (message.getDirect() == MsgDirectionEnum.In) {
            baseMessage.setMsgDirection(com.jalvera.doctor.phone.chat.constants.MsgDirectionEnum.In);
        } else {
            baseMessage.setMsgDirection(com.jalvera.doctor.phone.chat.constants.MsgDirectionEnum.Out);
        }
        // toAccount takes the session id, not a recipient field of the SDK message.
        baseMessage.setToAccount(message.getSessionId());
        baseMessage.setSendtime(message.getTime());
        baseMessage.setUuid(message.getUuid());
        // Statuses other than sending, success and fail leave msgStatus null.
        if (message.getStatus() == com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.sending)
            baseMessage.setMsgStatus(com.jalvera.doctor.phone.chat.constants.MsgStatusEnum.sending);
        else if (message.getStatus() == com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.success) {
            baseMessage.setMsgStatus(com.jalvera.doctor.phone.chat.constants.MsgStatusEnum.success);
        } else if (message.getStatus() == com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.fail) {
            baseMessage.setMsgStatus(com.jalvera.doctor.phone.chat.constants.MsgStatusEnum.fail);
        }
        // Every session type other than P2P is mapped to Team.
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            baseMessage.setSessionTypeEnum(com.jalvera.doctor.phone.chat.constants.SessionTypeEnum.P2P);
        } else {
            baseMessage.setSessionTypeEnum(com.jalvera.doctor.phone.chat.constants.SessionTypeEnum.Team);
        }
        baseMessage.setRemoteRead(message.isRemoteRead());
        // Keeps the IMMessage so deleteMessage, sendMessage and sendReceipt can hand it back to
        // the SDK.
        baseMessage.setBindingMsg(message);
        return baseMessage;
    }

    @Override
    public BaseMessage createImageMessage(String toAccount, File file) {
        // Always a P2P session; the file name doubles as the display name, and the message is only
        // built, not sent.
        IMMessage imMessage = MessageBuilder.createImageMessage(toAccount, SessionTypeEnum.P2P, file, file.getName());
        return convert(imMessage);
    }

    @Override
    public BaseMessage createTextMessage(String toAccount, String content) {
        IMMessage imMessage = MessageBuilder.createTextMessage(toAccount, SessionTypeEnum.P2P, content);
        return convert(imMessage);
    }


    @Override
    public List<BaseMessage> convertList(List<IMMessage> newestMessage) {
        List<BaseMessage> baseMessages = new ArrayList<>();
        for (IMMessage imMessage : newestMessage) {
            // Tip messages are dropped and the rest keep their order, so the output can be shorter
            // than the input.
            if (imMessage.getMsgType() != MsgTypeEnum.tip) {
                BaseMessage baseMessage = convert(imMessage);
                baseMessages.add(baseMessage);
            }
        }
        return baseMessages;
    }

    @Override
    public void deleteMessage(BaseMessage message) {
        // Beans without an IMMessage binding, such as a TextMessage built from JSON, are only
        // logged here and in the two methods below.
        if (message.getBindingMsg() instanceof IMMessage) {
            NIMClient.getService(MsgService.class).deleteChattingHistory((IMMessage) message.getBindingMsg());
        } else {
            Logger.logInfo("删除消息服务端类型不一致");
        }
    }

    @Override
    public void sendMessage(BaseMessage message,boolean resend) {
        if (message.getBindingMsg() instanceof IMMessage) {
            // Sending or resending goes through the SDK with the same IMMessage object that the
            // bean was converted from.
            NIMClient.getService(MsgService.class).sendMessage((IMMessage) message.getBindingMsg(), resend);
        } else {
            Logger.logInfo("发送消息服务端类型不一致");
        }
    }


    @Override
    public void sendReceipt(BaseMessage baseMessage) {
        if (baseMessage.getBindingMsg() instanceof IMMessage) {
            // The message's fromAccount is passed as the session id for the receipt.
            NIMClient.getService(MsgService.class).sendMessageReceipt(baseMessage.getFromAccount(), (IMMessage) baseMessage.getBindingMsg());
        } else {
            Logger.logInfo("已读回执消息服务端类型不一致");
        }
    }
}
