package com.ixnevex.matrixnum.utils;

import android.util.Log;

/**
 * Reports what the user is shown.
 */
public class Track {

    /**
     * Records that the content with this id was shown in a list.
     */
    public static void showItem(int id) {
        Log.i("Track", "show " + id);
    }
}
