// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** A read receipt from the peer (the app reads none of its contents); the read messages are marked by the client. */
public class MessageReceipt implements Serializable {
}
