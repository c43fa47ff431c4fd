package com.jalvera.doctor.phone.chat.media.picker.data;

import java.io.Serializable;

/**
 * A picked image. Its name is the image file's local path.
 */
public class ImageItem implements Serializable {
    private String name;

    public ImageItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
