package com.jalvera.doctor.phone.chat.util;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvera.doctor.phone.chat.session.TaskCallback;

/**
 * 问诊控制消息：以提示（tip）消息发送给对方，接收方按 OperateJson 的内容处理。
 */
public class NimMessageFactory {

    /**
     * Builds the tip message, sends it and returns it. The callback (may be null) hears
     * onComplete on success, onProgress(code) on a failure code and onError on an exception.
     */
    public static IMMessage createMessage(String account, String text, final TaskCallback callback) {
        IMMessage message = MessageBuilder.createTipMessage(account, SessionTypeEnum.P2P);
        message.setContent(text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onProgress(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        });
        return message;
    }
}
