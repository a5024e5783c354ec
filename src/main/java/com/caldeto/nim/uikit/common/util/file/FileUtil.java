package com.caldeto.nim.uikit.common.util.file;

public class FileUtil {

    /**
     * The text after the last dot of a file name, or "" when it has none.
     */
    public static String getExtensionName(String filename) {
        if (filename == null) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        return dot >= 0 && dot < filename.length() - 1 ? filename.substring(dot + 1) : "";
    }

    /**
     * True when the file name has an extension (a dot followed by text).
     */
    public static boolean hasExtension(String filename) {
        return !getExtensionName(filename).isEmpty();
    }
}
