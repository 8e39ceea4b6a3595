package com.evnerel.cosmetic.data.entity;

/**
 * Result of one picture upload. The uploader also builds one itself, e.g. for a picture uploaded
 * before.
 */
public class OssUploadBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The uploaded picture.
     */
    public static class DataBean {

        /**
         * Position the picture was uploaded for (picture slot or comment index).
         */
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
