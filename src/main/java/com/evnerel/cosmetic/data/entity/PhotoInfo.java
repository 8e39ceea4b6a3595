package com.evnerel.cosmetic.data.entity;

/**
 * A picture of the local gallery.
 */
public class PhotoInfo {

    private int photoId;
    private String photoPath;

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
