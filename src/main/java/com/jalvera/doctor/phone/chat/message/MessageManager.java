/*
 * Process-wide entry point for chat message work that forwards every call to one pluggable
 * MessageProvider. setProvider must run before any other method; until then provider is null and
 * each call throws NullPointerException.
 */
package com.jalvera.doctor.phone.chat.message;

import com.jalvera.doctor.phone.chat.beans.BaseMessage;

import java.io.File;
import java.util.List;

/**
 * 消息管理器
 */
public class MessageManager {
    private static MessageManager instance;

    /**
     * Held as a raw type, so generic arguments go unchecked here; passing a T the provider does
     * not handle fails at runtime with ClassCastException inside the provider.
     */
    private MessageProvider provider;

    private MessageManager() {

    }

    /**
     * Double-checked locking, so the lock is taken only while the instance is still being created.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    public <T> BaseMessage convert(T t) {
        return provider.convert(t);
    }


    public BaseMessage createImageMessage(String toAccount, File file) {
        return provider.createImageMessage(toAccount, file);
    }

    public BaseMessage createTextMessage(String toAccount, String content) {
        return provider.createTextMessage(toAccount, content);
    }

    public <T> List<BaseMessage> convertList(List<T> newestMessage) {
        return provider.convertList(newestMessage);
    }

    public void setProvider(MessageProvider provider) {
        this.provider = provider;
    }

    public void deleteMessage(BaseMessage message) {
        provider.deleteMessage(message);
    }

    /**
     * resend is passed straight through to the provider's sendMessage.
     */
    public void sendMessage(BaseMessage message, boolean resend) {
        provider.sendMessage(message, resend);
    }

    public void sendReceipt(BaseMessage baseMessage) {
        provider.sendReceipt(baseMessage);
    }
}
