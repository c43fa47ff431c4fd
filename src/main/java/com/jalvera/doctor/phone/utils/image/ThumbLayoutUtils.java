package com.jalvera.doctor.phone.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvera.doctor.phone.chat.viewholders.MsgViewHolderThumbBase;
import com.jalvera.doctor.phone.utils.crypto.PasswordEncoder;
import com.jalvera.doctor.phone.utils.file.FileUtil;
import com.jalvera.doctor.phone.utils.storage.StorageUtil;
import com.jalvera.doctor.phone.utils.storage.StorageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Scaled copies and thumbnails of picked images, and the display size of a thumbnail.
 */
public class ThumbLayoutUtils {

    // 发送图片的最大边长
    private static final int IMAGE_MAX_EDGE = 1280;

    /**
     * Writes a thumbnail of the image, no longer than the thumbnail views' maximum edge, under the
     * image's file name in TYPE_THUMB_IMAGE, where the picture message looks it up.
     */
    public static void createThumbnail(Context context, File image) {
        Bitmap bitmap = decodeScaled(image, MsgViewHolderThumbBase.getImageMaxEdge());
        if (bitmap != null) {
            String thumbPath = StorageUtil.getWritePath(image.getName(), StorageType.TYPE_THUMB_IMAGE);
            save(bitmap, new File(thumbPath), FileUtil.getExtensionName(image.getName()));
        }
    }

    /**
     * A copy of the image no longer than 1280 px on either side and turned upright, in
     * TYPE_IMAGE under the encoded source path; null if the image cannot be read or written.
     */
    public static File scaleImage(File src, String extension) {
        Bitmap bitmap = decodeScaled(src, IMAGE_MAX_EDGE);
        if (bitmap == null) {
            return null;
        }
        String name = PasswordEncoder.encode(src.getAbsolutePath()) + "_scaled." + extension;
        File dst = new File(StorageUtil.getWritePath(name, StorageType.TYPE_IMAGE));
        return save(bitmap, dst, extension) ? dst : null;
    }

    /**
     * The display size of a thumbnail for an image of width x height: the longer side is brought
     * down to maxEdge when larger, keeping the ratio, and neither side is below minEdge.
     */
    public static ThumbSize getThumbSize(int width, int height, int maxEdge, int minEdge) {
        if (width <= 0 || height <= 0) {
            return new ThumbSize(minEdge, minEdge);
        }
        float scale = Math.min(1f, (float) maxEdge / Math.max(width, height));
        int w = Math.max((int) (width * scale), minEdge);
        int h = Math.max((int) (height * scale), minEdge);
        return new ThumbSize(w, h);
    }

    /**
     * Decodes the image turned upright with its longer side at most maxEdge, or null.
     */
    private static Bitmap decodeScaled(File file, int maxEdge) {
        int[] bounds = ImageFileUtils.decodeBound(file);
        if (bounds == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds[0], bounds[1]) / (options.inSampleSize * 2) >= maxEdge) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxEdge) {
            float scale = (float) maxEdge / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return BitmapUtils.rotateBitmap(bitmap, file.getPath());
    }

    private static boolean save(Bitmap bitmap, File dst, String extension) {
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(extension)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            return bitmap.compress(format, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static class ThumbSize {
        public int width;
        public int height;

        public ThumbSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
