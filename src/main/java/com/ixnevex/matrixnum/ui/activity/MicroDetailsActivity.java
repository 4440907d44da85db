package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;

public class MicroDetailsActivity extends Activity {
}
