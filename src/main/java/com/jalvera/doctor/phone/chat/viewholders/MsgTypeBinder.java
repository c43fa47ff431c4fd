/*
 * Pairs an int message type with the MsgViewHolderBase subclass that draws it;
 * MsgViewHolderFactory builds its registry from these pairs.
 */
package com.jalvera.doctor.phone.chat.viewholders;

public class MsgTypeBinder {
    private int msgType;
    private Class<? extends MsgViewHolderBase> msgViewHoderClass;

    public MsgTypeBinder(int msgType, Class<? extends MsgViewHolderBase> msgViewHoderClass) {
        this.msgType = msgType;
        this.msgViewHoderClass = msgViewHoderClass;
    }

    public int getMsgType() {
        return msgType;
    }

    public Class<? extends MsgViewHolderBase> getMsgViewHoderClass() {
        return msgViewHoderClass;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Both fields stay mutable after construction, so a binder already in the factory list can be
     * repointed.
     */
    public void setMsgViewHoderClass(Class<? extends MsgViewHolderBase> msgViewHoderClass) {
        this.msgViewHoderClass = msgViewHoderClass;
    }
}
