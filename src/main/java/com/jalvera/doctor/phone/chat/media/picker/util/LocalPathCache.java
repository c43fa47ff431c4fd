/*
 * Keeps one static map, shared by the whole process, from image id to a cached local path string.
 * It is used to swap a display path for a local file while that file still exists.
 */
package com.jalvera.doctor.phone.chat.media.picker.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class LocalPathCache {

    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> pathMap = new HashMap<>();

    public static String resolveLocalPath(int imageId, String path) {

        String toDisplay = path;
        if (pathMap != null) {
            try {
                if (pathMap.containsKey(imageId)) {
                    String cachePath = pathMap.get(imageId);
                    // strip the "file://" prefix before checking the file
                    if (!TextUtils.isEmpty(cachePath) && new File(cachePath.substring("file://".length())).exists()) {
                        toDisplay = cachePath;
                    }
                }
            } catch (Exception e) {
            }
        }
        return toDisplay;
    }

    /**
     * Empties the map for every caller at once.
     */
    public static void clearPaths() {
        pathMap.clear();
    }

    public static void putPath(Integer imageId, String path) {
        pathMap.put(imageId, path);
    }

}
