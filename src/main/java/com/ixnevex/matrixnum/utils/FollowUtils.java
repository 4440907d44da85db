/*
 * Wraps the server calls for following a matrix, deleting content and reporting content. Each call
 * runs on the io scheduler and answers on the main thread. Following reports back through
 * FollowMatrixCallBack with the server's message or the error's message. Delete and report both go
 * through show, which toasts whatever message comes back.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;

import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.network.Api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Follow, delete and report calls of the more-actions dialog.
 */
public class FollowUtils {

    /**
     * Both methods receive text to display: the server's message field, or the throwable's message
     * on an error, which may be null.
     */
    public interface FollowMatrixCallBack {
        void onSucc(String s);

        void onFail(String s);
    }

    /**
     * state 0 follows the matrix, any other value unfollows it. A code of 200 is success; any
     * other answer or an error is a failure.
     */
    public static void matrixFollowState(int matrixId, int memberId, int state, FollowMatrixCallBack callBack) {
        // The two requests share BaseResult as a supertype, hence the wildcard that lets one chain
        // serve both.
        Observable<? extends BaseResult> call = state == 0
                ? Api.getInstance().service.followMatrix(matrixId, memberId)
                : Api.getInstance().service.cancelFollowMatrix(matrixId, memberId);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code == 200) {
                        callBack.onSucc(result.message);
                    } else {
                        callBack.onFail(result.message);
                    }
                }, throwable -> callBack.onFail(throwable.getMessage()));
    }

    public static void deletContent(Context context, int matrixId, int type, int contentId) {
        show(context, Api.getInstance().service.deletContent(matrixId, type, contentId));
    }

    public static void addComplaint(Context context, int matrixId, int memberId, int contentType, int contentId, String text) {
        show(context, Api.getInstance().service.addComplaint(matrixId, memberId, contentType, contentId, text));
    }

    /**
     * The server's code is not checked here, so a refused delete or report still toasts its
     * message as if it had been answered normally.
     */
    private static void show(Context context, Observable<BaseResult> call) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> UITools.toastShowLong(context, result.message),
                        throwable -> UITools.toastShowLong(context, throwable.getMessage()));
    }
}
