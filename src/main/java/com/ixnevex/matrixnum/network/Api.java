/*
 * Builds the Retrofit service, which turns ApiService calls into RxJava 2 streams with Gson-parsed
 * bodies, and caches it in one static instance.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.config.ServerConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the ApiService built on ServerConfig.baseUrl; it is built again when that setting changes.
 */
public class Api {

    private static Api instance;

    public final ApiService service;
    /**
     * The address this instance was built with; it is compared against ServerConfig.baseUrl to
     * spot a change.
     */
    private final String baseUrl;

    private Api(String baseUrl) {
        this.baseUrl = baseUrl;
        // Retrofit requires the base address to end in a slash, so a changed ServerConfig.baseUrl
        // must keep the trailing slash.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that two threads cannot build the service at the same time. A caller that
     * still holds an older instance keeps using that instance's address.
     */
    public static synchronized Api getInstance() {
        if (instance == null || !instance.baseUrl.equals(ServerConfig.baseUrl)) {
            instance = new Api(ServerConfig.baseUrl);
        }
        return instance;
    }
}
