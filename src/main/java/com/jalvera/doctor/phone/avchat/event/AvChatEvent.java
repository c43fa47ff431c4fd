package com.jalvera.doctor.phone.avchat.event;

/**
 * Event between the chat, prescription and list screens: 107 write the case, 108 cancel the
 * inquiry, 109/110 case submitted with/without a prescription (data: PatientCaseBean), 115 order
 * updated (data: InquiryOrderInfo), 118 close the chat, 119 patient cancelled, 122 refresh the
 * queue, 123 unread count changed, 124 queue counts updated.
 * <p>
 * Subscribers read the code as getCode, getAction, getActionType or getType, and the data as
 * getData or getObject; each pair returns the same value.
 */
public class AvChatEvent {

    private int code;
    private Object data;

    public AvChatEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getAction() {
        return getCode();
    }

    public int getActionType() {
        return getCode();
    }

    public int getType() {
        return getCode();
    }

    public Object getData() {
        return data;
    }

    public Object getObject() {
        return getData();
    }

    public void setData(Object data) {
        this.data = data;
    }
}
