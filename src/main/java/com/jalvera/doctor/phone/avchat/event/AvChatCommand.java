package com.jalvera.doctor.phone.avchat.event;

/**
 * Command posted on the EventBus and handled by MainActivity, which switches on the code: 101 show
 * the floating call window, 102 back to the call screen, 105 call finished, 111 certificate
 * applied, 112 inquiry ended, 113 kicked out or login expired, 116/117 start/stop the ringtone,
 * 120 public keys expired.
 * <p>
 * Code 112 carries the patient's IM id as its data; code 113 carries the message to show as its
 * data and the IM status code.
 */
public class AvChatCommand {

    private int code;
    private int statusCode;
    private Object data;

    public AvChatCommand(int code) {
        this.code = code;
    }

    public AvChatCommand(int code, int statusCode) {
        this.code = code;
        this.statusCode = statusCode;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * The IM id of code 112 is the data.
     */
    public void setImId(String imId) {
        setData(imId);
    }

    /**
     * The message of code 113 is the data.
     */
    public void setMessage(String message) {
        setData(message);
    }
}
