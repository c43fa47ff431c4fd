/*
 * A serializable bean for one picker image: an int id, a file path, a display name, a size and a
 * selection flag, with only getters and setters.
 */
package com.jalvera.doctor.phone.chat.media.picker.model;

import java.io.Serializable;

public class Photo implements Serializable {

    private int id;
    private String path;
    private String name;
    /**
     * Starts false, so a new Photo is unselected until setSelected(true) is called.
     */
    private boolean selected = false;
    /**
     * Held as a long so large files do not overflow; FileSizeFormatter formats values of this
     * type.
     */
    private long size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {

        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {

        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getSize() {
        return size;
    }
}
