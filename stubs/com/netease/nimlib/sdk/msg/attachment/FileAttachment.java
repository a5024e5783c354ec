// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/** A file: its local path, size, shown name, and the url it was uploaded to (set on send). */
public class FileAttachment implements MsgAttachment {
    private final String path;
    private final long size;
    private String displayName;
    private String url;

    public FileAttachment(String path, long size, String displayName) {
        this.path = path;
        this.size = size;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        o.put("path", path);
        o.put("size", size);
        o.put("name", displayName);
        o.put("url", url);
        return o;
    }

    @Override
    public String toJson(boolean send) {
        return toJsonObject().toJSONString();
    }
}
