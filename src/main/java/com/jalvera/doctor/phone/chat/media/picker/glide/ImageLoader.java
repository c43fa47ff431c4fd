package com.jalvera.doctor.phone.chat.media.picker.glide;

import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.b_2;
import com.bumptech.glide.load.resource.bitmap.d;
import com.jalvera.doctor.phone.SRApplication;

/**
 * Thin static entry point that loads an image and rotates it according to a local file path.
 */
public class ImageLoader {

    /**
     * Does nothing; calling it has no effect.
     */
    public static void init() {
    }

    public static void release() {
    }

    public static void displayRotatedImage(String imageUrl, String localPath, ImageView img, int defRes) {
        // The image is loaded from imageUrl, and localPath is used only by the rotation.
        g_2.b(SRApplication.getInstance()).a(imageUrl).h().a()
                .a(defRes)
                .b(defRes)
                .a(b_2.NONE)
                .a(new d[]{new RotateTransformation(SRApplication.getInstance(), localPath)})
                .a(img);
    }

}
