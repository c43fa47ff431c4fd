/*
 * Chat action that picks images from a gallery or the camera and hands each one to the subclass.
 * onClick opens a chooser holding both sources and remembers the camera file. onActivityResult
 * turns the returned content uris, or the camera file, into local files and wraps them as selected
 * Photo items. It passes them through ImageHelper's compression, whose callback calls processFile
 * for each image. onClick must run before the result arrives, so that cameraFile is set.
 */
package com.jalvera.doctor.phone.chat.action;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jalvera.doctor.phone.chat.constants.RequestCode;
import com.jalvera.doctor.phone.chat.image.ImageHelper;
import com.jalvera.doctor.phone.chat.media.picker.model.Photo;
import com.jalvera.doctor.phone.chat.media.picker.model.PhotoPickerIntents;
import com.jalvera.doctor.phone.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片（相册或拍照），每张图片经 ImageHelper 压缩后交给 processFile。
 */
public abstract class FileChooserAction extends ChatAction {
    private boolean multiSelect;
    /**
     * Where the camera writes its photo, shared through PickerFileProvider.
     */
    private File cameraFile;

    protected FileChooserAction(int iconRes, int titleRes, boolean multiSelect) {
        super(iconRes, titleRes);
        this.multiSelect = multiSelect;
    }

    @Override
    public void onClick() {
        Activity activity = getActivity();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // EXTRA_ALLOW_MULTIPLE is only a request: an app that ignores it returns a single uri in
        // getData, which onActivityResult also handles.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);

        // A new time-stamped name on each click keeps an earlier photo from being overwritten; the
        // file sits in the cache directory, so clearing the cache removes it.
        cameraFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared with this name, and the cache directory
        // must be among its shared paths, or getUriForFile throws IllegalArgumentException.
        Uri cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".picker.fileprovider", cameraFile);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(pick, "选择图片");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, buildRequestCode(RequestCode.PICK_IMAGE));
    }

    /**
     * Picked images (content uris) are copied to local files first; a camera result carries no
     * uri and is the camera file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCode.PICK_IMAGE) {
            return;
        }
        List<Photo> photos = new ArrayList<>();
        // With neither ClipData nor a uri, the result is treated as a camera capture. length() is
        // 0 for a missing or empty file, so a capture that wrote nothing adds no photo.
        ClipData clipData = data != null ? data.getClipData() : null;
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                // Each uri is copied to its own file, and the index keeps the names distinct when
                // several copies fall in the same millisecond. A failed copy returns null, which
                // addPhoto skips.
                addPhoto(photos, copyToFile(clipData.getItemAt(i).getUri(), i));
            }
        } else if (data != null && data.getData() != null) {
            addPhoto(photos, copyToFile(data.getData(), 0));
        } else if (cameraFile != null && cameraFile.length() > 0) {
            addPhoto(photos, cameraFile);
        }
        ImageHelper.compressPickedImages(getActivity(), PhotoPickerIntents.createResultIntent(photos, photos),
                new ImageHelper.ResultCallback() {
                    @Override
                    public void onImageReady(File image, boolean isOrig) {
                        processFile(image);
                    }
                });
    }

    private void addPhoto(List<Photo> photos, File file) {
        if (file != null) {
            Photo photo = new Photo();
            photo.setPath(file.getAbsolutePath());
            photo.setName(file.getName());
            photo.setSize(file.length());
            photo.setSelected(true);
            photos.add(photo);
        }
    }

    private File copyToFile(Uri uri, int index) {
        File file = new File(getActivity().getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            Logger.logInfo("图片读取失败：" + uri);
            return null;
        }
    }

    protected abstract void processFile(File file);
}
