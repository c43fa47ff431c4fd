/*
 * A Glide bitmap transformation that passes each decoded bitmap to BitmapUtils.rotateBitmap along
 * with a file path fixed at construction.
 */
package com.jalvera.doctor.phone.chat.media.picker.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jalvera.doctor.phone.utils.image.BitmapUtils;

class RotateTransformation extends BitmapTransformation {

    private String filePath;

    RotateTransformation(Context context, String filePath) {
        super(context);
        this.filePath = filePath;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the target width and height are ignored, so the output size is whatever
        // rotateBitmap returns.
        return BitmapUtils.rotateBitmap(toTransform, filePath);
    }

    @Override public String getId() {
        // The id keys Glide's cache of transformed results, so paths with equal hash codes share
        // an id; a null filePath throws here.
        return "rotate_" + filePath.hashCode();
    }
}
