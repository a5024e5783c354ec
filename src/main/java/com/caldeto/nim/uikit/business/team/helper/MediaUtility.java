/*
 * Turns a picked Uri into a local path. A file Uri gives its path directly. Any other Uri is
 * queried for the media DATA column, and its own path is the fallback when no cursor or no row
 * comes back. The cursor is closed on every way out.
 */
package com.caldeto.nim.uikit.business.team.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选取文件返回的 Uri 转成本地路径
 */
public class MediaUtility {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
