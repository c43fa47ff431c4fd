/*
 * Outgoing side of a chat session: sends text or a file.
 */
package com.jalvera.doctor.phone.chat.session;

import java.io.File;

public interface MessageSender {
    /**
     * 向服务器发送消息
     */
    void sendText(String content);

    void sendFile(File file);

}
