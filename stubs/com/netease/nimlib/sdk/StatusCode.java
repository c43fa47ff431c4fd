// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk;

/** Online status reported to AuthServiceObserver.observeOnlineStatus. */
public enum StatusCode {
    UNLOGIN(1),
    LOGINING(4),
    LOGINED(6),
    /** Another client logged in with the same account. */
    KICKOUT(7);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** True when the SDK will not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
