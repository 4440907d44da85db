package com.ixnevex.matrixnum.config.callBack;

/**
 * Implemented by the screen that hosts the content binders: it holds the follow state of each
 * matrix and shows a changed one.
 */
public interface BinderViewCallBack {

    int getState(int matrixId);

    void onRefreshView(int state);
}
