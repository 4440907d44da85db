package com.ixnevex.matrixnum.config.callBack;

/**
 * Comment and reply taps from the community rows, with the row's adapter position.
 */
public interface OnCommentListener {

    void onComments(int position);

    void onReplys(int position, int commentId, String name);
}
