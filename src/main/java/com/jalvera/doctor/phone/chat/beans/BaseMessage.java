/*
 * Common data bean for every chat message in the list, independent of the chat SDK. Subclasses
 * supply only getItemType, which the multi-item list adapter uses to choose a row layout; all
 * other state is plain fields with getters and setters. A provider fills these fields when
 * converting a native message and keeps that native object in bindingMsg for later send, delete
 * and receipt calls. Being Serializable, the bean serializes only if the object held in bindingMsg
 * is serializable too.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalvera.doctor.phone.chat.constants.MsgDirectionEnum;
import com.jalvera.doctor.phone.chat.constants.MsgStatusEnum;
import com.jalvera.doctor.phone.chat.constants.MsgTypeEnum;
import com.jalvera.doctor.phone.chat.constants.SessionTypeEnum;

import java.io.Serializable;

/**
 * 消息基础定义bean
 */
public abstract  class BaseMessage  implements MultiItemEntity, Serializable {

    /**
     * Unique message id; isTheSame compares messages by this value alone.
     */
    protected String uuid;

    protected String content;

    protected String fromAccount;
    //消息接受者
    protected String toAccount;
    //消息方向
    protected MsgDirectionEnum msgDirection;
    //消息发送时间
    protected long sendtime;

    protected MsgStatusEnum msgStatus;


    protected MsgTypeEnum msgType;

    /**
     * Native SDK message this bean was converted from, typed as Object so the bean stays
     * SDK-neutral; null for beans built without a provider.
     */
    protected Object bindingMsg;

    protected SessionTypeEnum sessionTypeEnum;

    /**
     * 消息是否已读
     */
    protected boolean remoteRead;

    public boolean isRemoteRead() {
        return remoteRead;
    }

    public void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    public Object getBindingMsg() {
        return bindingMsg;
    }

    public void setBindingMsg(Object bindingMsg) {
        this.bindingMsg = bindingMsg;
    }

    public SessionTypeEnum getSessionTypeEnum() {
        return sessionTypeEnum;
    }

    public void setSessionTypeEnum(SessionTypeEnum sessionTypeEnum) {
        this.sessionTypeEnum = sessionTypeEnum;
    }

    public BaseMessage() {
    }

    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MsgStatusEnum msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public abstract  int getItemType() ;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }


    public MsgDirectionEnum getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(MsgDirectionEnum msgDirection) {
        this.msgDirection = msgDirection;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    /**
     * Compares by uuid only; throws NullPointerException if msg or its uuid is null, and returns
     * false when only this bean's uuid is null.
     */
    public boolean isTheSame(BaseMessage msg) {
        return msg.getUuid().equals(this.uuid);
    }
}
