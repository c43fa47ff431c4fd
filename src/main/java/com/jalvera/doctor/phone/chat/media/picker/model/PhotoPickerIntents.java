/*
 * Builds and reads the picker's result Intents. Photo lists go into extras under photo_list and
 * selected_image_list, and some builders also add an is_original boolean. Each builder wraps a
 * list in a new ArrayList, so the extra is Serializable whatever List type the caller passed. The
 * readers fetch the same keys and cast them back.
 */
package com.jalvera.doctor.phone.chat.media.picker.model;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerIntents {

    /**
     * A null photoList or selectList throws NullPointerException from the ArrayList copy
     * constructor.
     */
    public static final Intent createResultIntent(List<Photo> photoList, List<Photo> selectList) {
        Intent result = new Intent();
        result.putExtra("photo_list", new ArrayList(photoList));
        result.putExtra("selected_image_list", new ArrayList(selectList));
        return result;
    }

    public static final Intent createResultIntentWithOriginal(List<Photo> photoList, List<Photo> selectList,
                                                              boolean isOriginal) {
        Intent result = new Intent();
        result.putExtra("photo_list", new ArrayList(photoList));
        result.putExtra("selected_image_list", new ArrayList(selectList));
        result.putExtra("is_original", isOriginal);
        return result;
    }

    /**
     * There is no selected_image_list extra here, so getSelectedPhotoList on a preview intent
     * returns null.
     */
    public static final Intent createPreviewIntent(List<Photo> photoList, boolean isOriginal) {
        Intent result = new Intent();
        result.putExtra("photo_list", new ArrayList(photoList));
        result.putExtra("is_original", isOriginal);
        return result;
    }

    /**
     * Returns null when the extra is missing or is not a List.
     */
    public static final List<Photo> getPhotoList(Intent data) {
        return asPhotoList(data.getSerializableExtra("photo_list"));
    }

    private static final List<Photo> asPhotoList(Serializable serializable) {
        // The cast is unchecked: any List stored under the key comes back as List<Photo> without
        // its elements being checked.
        return serializable != null && (serializable instanceof List) ? (List) serializable : null;
    }

    public static final List<Photo> getSelectedPhotoList(Intent data) {
        return asPhotoList(data.getSerializableExtra("selected_image_list"));
    }

}
