package com.ixnevex.matrixnum.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A community post. img is a comma-separated list of image addresses.
 */
public class MicInfos {
    public int id;
    public String headPic;
    public String memberName;
    public String createTime;
    public String content;
    public String topicName;
    public int topicId;
    public String address;
    public String img = "";
    public int likeNum;
    public int isLike;
    public List<Like> likeUsers = new ArrayList<>();
    public List<Comment> commentsList = new ArrayList<>();
    public int status;
    public String note;

    /**
     * A member who liked the post; id is the member's id.
     */
    public static class Like {
        public int id;
        public String headPic;
    }

    public static class Comment {
        public int id;
        public String memberName;
        public String content;
    }
}
