package com.jalvera.doctor.phone.chat.media.picker.data;

import android.content.Intent;

import com.jalvera.doctor.phone.chat.media.picker.model.Photo;
import com.jalvera.doctor.phone.chat.media.picker.model.PhotoPickerIntents;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the selected photos of a picker result (PhotoPickerIntents) as ImageItems.
 */
public class PickerResultParser {

    /**
     * Returns null when the result holds no selected list.
     */
    public static List<ImageItem> parseImages(Intent data) {
        List<Photo> photos = PhotoPickerIntents.getSelectedPhotoList(data);
        if (photos == null) {
            return null;
        }
        List<ImageItem> items = new ArrayList<>();
        for (Photo photo : photos) {
            items.add(new ImageItem(photo.getPath()));
        }
        return items;
    }
}
