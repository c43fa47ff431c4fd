// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/** Builds outgoing messages; they are stamped with the time they were built. */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        RelayClient.Msg msg = new RelayClient.Msg(sessionId, MsgTypeEnum.text, System.currentTimeMillis());
        msg.setContent(text);
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        RelayClient.Msg msg = new RelayClient.Msg(sessionId, MsgTypeEnum.image, System.currentTimeMillis());
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getPath());
        attachment.setDisplayName(displayName);
        attachment.setSize(file.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        attachment.setWidth(bounds.outWidth);
        attachment.setHeight(bounds.outHeight);
        msg.attachment = attachment;
        return msg;
    }

    /** Tip message; its text is set with setContent. */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new RelayClient.Msg(sessionId, MsgTypeEnum.tip, System.currentTimeMillis());
    }

    /** Not sent: an anchor for queryMessageListExTime. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new RelayClient.Msg(sessionId, MsgTypeEnum.text, time);
    }
}
