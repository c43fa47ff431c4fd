// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Checks account and token at the relay; on success messages for the account are fetched. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    /** Ends the session at the relay and stops fetching messages. */
    void logout();
}
