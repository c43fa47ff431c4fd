package com.jalvera.doctor.phone.utils.storage;

import android.content.Context;

import java.io.File;

/**
 * Paths of the app's files: one folder per StorageType under a root set once by init.
 */
public class StorageUtil {

    private static String rootPath;

    /**
     * A null root uses the app's external files folder, or its internal one when external storage
     * is not available.
     */
    public static void init(Context context, String root) {
        if (root == null) {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            root = dir.getAbsolutePath();
        }
        rootPath = root.endsWith("/") ? root : root + "/";
    }

    /**
     * Where to write the named file of that type; its folder is created if needed.
     */
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(rootPath + type.getStoragePath());
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * The path of the named file of that type, or null if there is no such file.
     */
    public static String getReadPath(String fileName, StorageType type) {
        File file = new File(rootPath + type.getStoragePath(), fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
