package com.jalvera.doctor.phone.utils.file;

/**
 * Names taken from file paths.
 */
public class FileUtil {

    /**
     * The text after the last dot of the file name, e.g. "a/b.png" gives "png"; "" if there is
     * none.
     */
    public static String getExtensionName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * The last segment of the path, e.g. "a/b.png" gives "b.png".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A usable file name: not empty and without a path separator.
     */
    public static boolean checkFileName(String name) {
        return name != null && name.length() > 0 && name.indexOf('/') < 0;
    }
}
