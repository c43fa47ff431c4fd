// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): only what the app calls; works against the
// backend stand-in's IM relay (see com.netease.nimlib.sdk.msg.RelayClient).
package com.netease.nimlib.sdk.msg.attachment;

import com.google.gson.JsonObject;

/**
 * A file that travels through the relay's file store: path is the local file (the picked file when
 * sending, the downloaded copy when receiving), url the relay's "/im/file/ID".
 */
public class FileAttachment implements MsgAttachment {
    private String path;
    private String thumbPath;
    private String url;
    private String displayName;
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    protected JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        json.addProperty("url", url);
        json.addProperty("name", displayName);
        json.addProperty("size", size);
        return json;
    }

    @Override
    public String toJson(boolean send) {
        return toJsonObject().toString();
    }
}
