package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;

public class AdvisoryPlatActivity extends Activity {
}
