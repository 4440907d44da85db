/*
 * Exposes a short video's fields only through getters, so code outside the class can read them but
 * not set them. The one field open to writes is coverHeight, and because it is transient, Java
 * serialization and Gson both skip it.
 */
package com.ixnevex.matrixnum.bean;

/**
 * A short video. The width and height come as strings and may be empty.
 */
public class VideoItem {
    private int id;
    private String name;
    private String video_img;
    private String video_src;
    /**
     * Kept as text, so a caller must parse it and handle an empty or non-numeric value before
     * using it as a size.
     */
    private String video_width;
    private String video_height;
    private String matrix_img;
    private int scan_num;
    private String position;
    private String topic_name;
    private int topic_id;
    private int status;
    private String note;
    /**
     * The cover height worked out on the first bind, 0 until then.
     */
    public transient int coverHeight;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getVideo_src() {
        return video_src;
    }

    public String getVideo_width() {
        return video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public String getMatrix_img() {
        return matrix_img;
    }

    public int getScan_num() {
        return scan_num;
    }

    public String getPosition() {
        return position;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }
}
