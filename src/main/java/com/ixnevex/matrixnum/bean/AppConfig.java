package com.ixnevex.matrixnum.bean;

/**
 * Upload settings: files are stored under upload_url.
 */
public class AppConfig {
    public String upload_url;
}
