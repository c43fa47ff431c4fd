// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk.msg.constant;

/** Relay messages carry the lower-case name as "type". */
public enum MsgTypeEnum {
    text(0),
    image(1),
    video(3),
    notification(5),
    avchat(7),
    tip(10),
    custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
