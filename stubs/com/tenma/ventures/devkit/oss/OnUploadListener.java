/*
 * Stand-in for the host platform SDK's upload callback (com.tenma.ventures.devkit.oss).
 */
package com.tenma.ventures.devkit.oss;

public interface OnUploadListener {

    void uploadComplete(String url);

    void uploadFail(String message);

    void updateProgress(int percent);
}
