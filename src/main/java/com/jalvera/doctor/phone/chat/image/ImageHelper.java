/*
 * Turns images returned from a picker into files ready to send. compressPickedImages starts one
 * background ImageCompressTask per picked image; each task either copies the original into image
 * storage or scales it, creates a thumbnail, and reports the file on the main thread.
 * handleImageResults handles already-scaled results synchronously and, when the original flag is
 * set, copies each original and its thumbnail under a name derived from the source path. Both hand
 * each finished file to a ResultCallback.
 */
package com.jalvera.doctor.phone.chat.image;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.chat.media.picker.data.ImageItem;
import com.jalvera.doctor.phone.chat.media.picker.data.PickerResultParser;
import com.jalvera.doctor.phone.utils.crypto.PasswordEncoder;
import com.jalvera.doctor.phone.utils.file.FileStore;
import com.jalvera.doctor.phone.utils.file.FileUtil;
import com.jalvera.doctor.phone.utils.image.ThumbLayoutUtils;
import com.jalvera.doctor.phone.utils.storage.StorageUtil;
import com.jalvera.doctor.phone.utils.storage.StorageType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageHelper {

    /**
     * Returns after starting the tasks; the callback fires later, once per image whose task yields
     * a file, and a null callback is allowed because the wrapper checks it.
     */
    public static void compressPickedImages(final Context context,
                                            Intent data, final ResultCallback callback) {
        boolean isOrig = data.getBooleanExtra("is_original", false);
        List<ImageItem> imageList = PickerResultParser.parseImages(data);
        // When parsing gives no list, the user sees an error toast and the callback is never
        // called.
        if (imageList == null) {
            Toast.makeText(context, R.string.picker_image_error, Toast.LENGTH_LONG)
                    .show();
            return;
        }

        for (ImageItem item : imageList) {
            new ImageCompressTask(context, isOrig, item,
                    new ResultCallback() {

                        @Override
                        public void onImageReady(File imageFile, boolean isOrig) {
                            if (callback != null) {
                                callback.onImageReady(imageFile, isOrig);
                            }
                        }
                    }).execute();

        }
    }

    /**
     * Runs on the caller's thread. The scaled and original lists are parallel, so index i of one
     * matches index i of the other; the scaled list sets the loop length, and both extras must be
     * present.
     */
    public static void handleImageResults(Intent data, ResultCallback callback) {
        ArrayList<String> imageList = data.getStringArrayListExtra("scaled_image_list");
        ArrayList<String> origImageList = data.getStringArrayListExtra("orig_image_list");
        boolean isOrig = data.getBooleanExtra("is_original", false);
        for (int i = 0; i < imageList.size(); i++) {

            String src = imageList.get(i);

            File imageFile = new File(src);

            String origSrc = origImageList.get(i);

            // For originals, the stored name is PasswordEncoder.encode of the original path plus
            // its extension, so the copy and its thumbnail share one name.
            if (isOrig) {
                String fileName = PasswordEncoder.encode(origSrc);
                String extensionName = FileUtil.getExtensionName(origSrc);
                String name = fileName + "." + extensionName;

                String destPath = StorageUtil
                        .getWritePath(name, StorageType.TYPE_IMAGE);
                FileStore
                        .copy(origSrc, destPath);

                // The thumbnail already made for the scaled file is looked up by that file's name
                // and copied to the new name.
                String thumbSrc = StorageUtil.getReadPath(FileUtil.getFileName(src), StorageType.TYPE_THUMB_IMAGE);
                String thumbDest = StorageUtil.getWritePath(name, StorageType.TYPE_THUMB_IMAGE);
                FileStore.copyThumbnail(thumbSrc, thumbDest);

                if (callback != null) {
                    callback.onImageReady(new File(destPath), isOrig);
                }
            } else {

                // Without the original flag, the scaled file is reported as it is and nothing is
                // copied.
                if (callback != null) {
                    callback.onImageReady(imageFile, isOrig);
                }
            }
        }
    }

    public interface ResultCallback {
        void onImageReady(File image, boolean isOrig);
    }

    /**
     * Prepares one picked image off the main thread; onPostExecute then hands the result to the
     * callback on the main thread.
     */
    public static class ImageCompressTask extends
            AsyncTask<Void, Void, File> {

        private boolean isOriginal;
        private ImageItem media;
        private ResultCallback callback;
        private Context context;

        public ImageCompressTask(Context context, boolean isOriginal,
                                 ImageItem media, ResultCallback callback) {
            this.context = context;
            this.isOriginal = isOriginal;
            this.media = media;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... params) {
            File ret = null;
            String srcImagePath = media.getName();
            // An empty name skips all work and returns null, so no callback fires.
            if (!TextUtils.isEmpty(srcImagePath)) {
                if (isOriginal) {
                    String fileName = PasswordEncoder
                            .encode(srcImagePath);
                    String extensionName = FileUtil.getExtensionName(srcImagePath);
                    fileName += '.' + extensionName;
                    String destPath = StorageUtil
                            .getWritePath(fileName, StorageType.TYPE_IMAGE);
                    FileStore
                            .copy(srcImagePath, destPath);
                    ret = new File(destPath);
                    // The thumbnail is built from the copied file, not from the source.
                    ThumbLayoutUtils.createThumbnail(context, ret);
                    ret = new File(destPath);
                } else {
                    // Scaling returns null on failure; the toast is posted to the main looper
                    // because doInBackground runs on a worker thread.
                    ret = ThumbLayoutUtils.scaleImage(new File(srcImagePath), FileUtil.getExtensionName(srcImagePath));
                    if (ret == null) {
                        new Handler(context.getMainLooper())
                                .post(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(context, R.string.picker_image_error,
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                    } else {

                        ThumbLayoutUtils.createThumbnail(context, ret);
                    }

                }

            }

            return ret;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // A null result, from an empty path or a failed scale, ends here with no callback.
            if (file == null) {
                return;
            }

            if (callback != null) {
                String thumbPath = FileUtil.getFileName(file.getAbsolutePath());
                FileUtil.checkFileName(thumbPath);
                if (callback != null) {
                    callback.onImageReady(file, isOriginal);
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
