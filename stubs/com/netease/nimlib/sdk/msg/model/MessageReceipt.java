// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** The relay carries no read receipts, so none is ever reported. */
public class MessageReceipt implements Serializable {
}
