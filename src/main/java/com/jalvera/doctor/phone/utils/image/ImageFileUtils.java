package com.jalvera.doctor.phone.utils.image;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Facts about image files, read without loading the pixels.
 */
public class ImageFileUtils {

    /**
     * {width, height} of the image file, or null if it cannot be decoded.
     */
    public static int[] decodeBound(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
