// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail
}
