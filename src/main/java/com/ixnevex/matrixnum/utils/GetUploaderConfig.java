package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.util.Log;

import com.ixnevex.matrixnum.network.Api;
import com.tenma.ventures.devkit.oss.Uploader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the upload settings as soon as it is made; getUploader() is null until they
 * have arrived.
 */
public class GetUploaderConfig {

    /**
     * The configuration set that holds the upload settings.
     */
    private static final int UPLOAD_CONFIG_ID = 1;

    private Uploader uploader;

    public GetUploaderConfig(Context context) {
        Api.getInstance().service.getAppConfig(UPLOAD_CONFIG_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.data != null && result.data.upload_url != null) {
                        uploader = new Uploader(result.data.upload_url);
                    }
                }, throwable -> Log.e("GetUploaderConfig", "no upload settings", throwable));
    }

    public Uploader getUploader() {
        return uploader;
    }
}
