package com.evnerel.cosmetic.data.entity;

/**
 * A local picture waiting for upload and the position it belongs to (picture slot or comment
 * index). The position comes back as the id of the upload result.
 */
public class PicBean {

    private String path;
    private int position;

    public PicBean(String path, int position) {
        this.path = path;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }
}
