package com.ixnevex.matrixnum.config;

import android.content.Context;

import com.tenma.ventures.bean.TMUser;
import com.tenma.ventures.bean.utils.TMSharedPUtil;

/**
 * Settings shared by the matrix screens.
 */
public class ServerConfig {

    /**
     * The content server's base address. It is read from the system property
     * "matrix.server.url" and may be changed at run time; Api picks up a new value on its next
     * getInstance().
     */
    public static String baseUrl = System.getProperty("matrix.server.url", "http://localhost:8080/");

    /**
     * 1 shows the statistics row (comments, shares, likes) under each item; any other value hides
     * it.
     */
    public static int showStatistics = 1;

    /**
     * The signed-in member's id, or 0 when nobody is signed in.
     */
    public static int getUserId(Context context) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        return user == null ? 0 : user.getMember_id();
    }
}
