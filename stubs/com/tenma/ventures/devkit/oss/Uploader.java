/*
 * Stand-in for the host platform SDK's object-storage client (com.tenma.ventures.devkit.oss).
 * upload sends the file with an HTTP PUT to the upload address it was built with, named from the
 * given name plus the file's own extension, and reports that stored file's address. The transfer
 * runs on OkHttp's threads; the listener is called on the main thread.
 */
package com.tenma.ventures.devkit.oss;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Uploader {

    private final String uploadUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Uploader(String uploadUrl) {
        this.uploadUrl = uploadUrl.endsWith("/") ? uploadUrl : uploadUrl + "/";
    }

    public void upload(String name, String localPath, OnUploadListener listener) {
        File file = new File(localPath);
        int dot = file.getName().lastIndexOf('.');
        String url = uploadUrl + name + (dot < 0 ? "" : file.getName().substring(dot));
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.uploadFail(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean stored = response.isSuccessful();
                String status = response.code() + " " + response.message();
                response.close();
                mainHandler.post(() -> {
                    if (stored) {
                        listener.updateProgress(100);
                        listener.uploadComplete(url);
                    } else {
                        listener.uploadFail(status);
                    }
                });
            }
        });
    }
}
