package com.caldeto.nim.uikit.common.util.storage;

import com.caldeto.nim.uikit.common.util.file.FileUtil;

public class StorageUtil {

    /**
     * True when the file is a video in a format that can be sent (mp4 or 3gp); callers upload only
     * then.
     */
    public static boolean isValidVideoFile(String filePath) {
        String ext = FileUtil.getExtensionName(filePath).toLowerCase();
        return ext.equals("mp4") || ext.equals("3gp");
    }
}
