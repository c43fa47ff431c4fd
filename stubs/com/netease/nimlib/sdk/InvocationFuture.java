// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk;

/** The result of an asynchronous call; the callback runs on the main thread. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
