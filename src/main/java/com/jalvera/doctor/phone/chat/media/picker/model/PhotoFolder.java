/*
 * A serializable group of photos under one folder: the folder path, a display name, a cover image
 * path, an int index and the list of Photo objects it holds.
 */
package com.jalvera.doctor.phone.chat.media.picker.model;

import java.io.Serializable;
import java.util.List;

public class PhotoFolder implements Serializable {

    private int index;
    private String folderPath;
    private String coverPath;
    /**
     * The list reference is stored and returned as given, so callers that change it change this
     * folder's contents; it stays null until setPhotos runs, and serializing the folder needs the
     * list itself to be serializable.
     */
    private List<Photo> photos;
    private String name;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public String getName() {

        return name;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

}
