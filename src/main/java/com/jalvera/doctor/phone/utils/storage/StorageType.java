package com.jalvera.doctor.phone.utils.storage;

/**
 * The kinds of files kept by the app, each in its own folder under the storage root.
 */
public enum StorageType {

    /**
     * 发送的图片
     */
    TYPE_IMAGE("image/"),

    /**
     * 图片缩略图
     */
    TYPE_THUMB_IMAGE("thumb/");

    private String storagePath;

    StorageType(String storagePath) { this.storagePath = storagePath; }

    public String getStoragePath() { return storagePath; }
}
