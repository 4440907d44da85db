/*
 * A single callback that asks the implementer to refresh what it shows.
 */
package com.ixnevex.matrixnum.config.callBack;

public interface ViewMsgCallBack {

    void onRefresh();
}
