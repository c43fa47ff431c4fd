/*
 * Loads a remote image into an ImageView through Glide as a bitmap, fitted to the view, with one
 * drawable shown while loading and on error, no disk caching, and a rotation chosen from a local
 * file path.
 */
package com.jalvera.doctor.phone.chat.media.picker.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvera.doctor.phone.SRApplication;

public class ImageLoader {

    public static void init() {
    }

    public static void release() {
    }

    /**
     * imageUrl is the only source fetched; localPath is never loaded and only tells
     * RotateTransformation how to rotate.
     */
    public static void displayRotatedImage(String imageUrl, String localPath, ImageView img, int defRes) {
        Glide.with(SRApplication.getInstance()).load(imageUrl).asBitmap().fitCenter()
                .placeholder(defRes)
                .error(defRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RotateTransformation(SRApplication.getInstance(), localPath))
                .into(img);
    }

}
