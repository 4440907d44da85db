/*
 * Stand-in for the click tracker (com.ixnevex.tmkit.dev.track2.AutoTrackerAgent): it records each
 * click in the log instead of sending it to the tracking service.
 */
package com.ixnevex.tmkit.dev.track2;

import android.util.Log;
import android.view.View;

public class AutoTrackerAgent {

    public static void onViewClick(View view) {
        Log.i("AutoTrackerAgent", "click " + view);
    }
}
