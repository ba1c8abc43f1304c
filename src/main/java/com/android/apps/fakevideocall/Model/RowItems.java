/*
 * Holds one list entry: a name, phone number, image path, optional video path and an int view
 * type. The fields are public, so callers can set them directly as well as through the setters.
 */
package com.android.apps.fakevideocall.Model;

public class RowItems {
    private int viewType;
    public String name;
    public String path;
    public String phoneNumber;
    public String videoPath;

    public String getName() {
        return this.name;
    }

    /**
     * The Number accessors read and write the phoneNumber field.
     */
    public String getNumber() {
        return this.phoneNumber;
    }

    public String getPath() {
        return this.path;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.phoneNumber = number;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public RowItems(String name, String number, String path, String videoPath) {
        this.name = name;
        this.phoneNumber = number;
        this.path = path;
        this.videoPath = videoPath;
    }

    /**
     * Leaves videoPath null. In every constructor viewType stays 0 until setViewType is called.
     */
    public RowItems(String name, String number, String path) {
        this.name = name;
        this.phoneNumber = number;
        this.path = path;
    }

    public RowItems() {
    }
}
