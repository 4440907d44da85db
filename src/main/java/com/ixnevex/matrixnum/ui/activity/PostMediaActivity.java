package com.ixnevex.matrixnum.ui.activity;

import android.support.v4.app.FragmentActivity;

public class PostMediaActivity extends FragmentActivity {

    public void progressBarShow(boolean show) {
    }
}
