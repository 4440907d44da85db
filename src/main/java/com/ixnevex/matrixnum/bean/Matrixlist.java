package com.ixnevex.matrixnum.bean;

/**
 * One content item of a matrix: an article, video, atlas, short or question, by type.
 * plate_id is the content's own id.
 */
public class Matrixlist {
    public int plate_id;
    public int matrix_id;
    public int type;
    public String matrix_name;
    public String matrix_logo;
    public int identify;
    public String typeIcon;
    public String title;
    public String thumbnail;
    public String url;
    public String answer;
    public String create_time;
    public int comment_num;
    public int share_num;
    public int forward_num;
    public int like_num;
    public int status;
    public String note;
}
