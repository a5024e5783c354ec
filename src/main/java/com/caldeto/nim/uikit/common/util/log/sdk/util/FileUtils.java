package com.caldeto.nim.uikit.common.util.log.sdk.util;

import android.content.Context;

import java.io.File;

/**
 * Files of the sticker packs: the unpacked packs and their downloaded zips.
 */
public class FileUtils {

    public static String getStickerAppCacheDir(Context context) {
        return new File(context.getFilesDir(), "sticker").getAbsolutePath();
    }

    public static String getStickerZipCacheDir(Context context) {
        return new File(context.getCacheDir(), "sticker_zip").getAbsolutePath();
    }

    public static boolean isExistsFile(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file or an empty directory.
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Deletes a directory with everything in it.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f.getPath());
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }
}
