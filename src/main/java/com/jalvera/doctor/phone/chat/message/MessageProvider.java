/*
 * Contract for adapting one chat SDK, where T is its native message type: convert native messages
 * to BaseMessage beans and run send, delete and receipt actions on them.
 */
package com.jalvera.doctor.phone.chat.message;

import com.jalvera.doctor.phone.chat.beans.BaseMessage;

import java.io.File;
import java.util.List;

/**
 * 消息提供者接口
 */
public interface MessageProvider<T> {
    BaseMessage convert(T t);

    BaseMessage createImageMessage(String toAccount, File file);


    BaseMessage createTextMessage(String toAccount, String content);

    List<BaseMessage> convertList(List<T> newestMessage);

    void deleteMessage(BaseMessage message);

    void sendMessage(BaseMessage message,boolean resend);

    void sendReceipt(BaseMessage baseMessage);

}
