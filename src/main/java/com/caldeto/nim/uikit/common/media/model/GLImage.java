package com.caldeto.nim.uikit.common.media.model;

import java.io.Serializable;

/**
 * A picked image: its local file path. The picker returns a list of these under
 * "extra_result_items".
 */
public class GLImage implements Serializable {
    private final String path;

    public GLImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
