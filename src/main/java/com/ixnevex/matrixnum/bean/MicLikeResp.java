package com.ixnevex.matrixnum.bean;

public class MicLikeResp extends BaseResult {
    /**
     * 1 when the post is liked after the call, 0 when the like was taken back.
     */
    public int isLike;
}
