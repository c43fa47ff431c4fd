// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.RelayClient;

public class NIMClient {
    /**
     * Starts the SDK afresh (no session, no observers, empty message store). The login info is not
     * used: the app always passes null and logs in through AuthService.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        RelayClient.get().init(context, options);
    }

    /** AuthService, AuthServiceObserver, MsgService and MsgServiceObserve. */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(RelayClient.get());
    }
}
