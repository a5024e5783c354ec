// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/** A video file with its duration (ms) and frame size. */
public class VideoAttachment extends FileAttachment {
    private final long duration;
    private final int width;
    private final int height;

    public VideoAttachment(String path, long size, String displayName, long duration, int width, int height) {
        super(path, size, displayName);
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    @Override
    protected JSONObject toJsonObject() {
        JSONObject o = super.toJsonObject();
        o.put("dur", duration);
        o.put("w", width);
        o.put("h", height);
        return o;
    }
}
