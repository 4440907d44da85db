package com.ixnevex.matrixnum.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells why a piece of content was returned by the reviewers.
 */
public class ContentStateDialog {

    public void showDialog(String note, Context context) {
        new AlertDialog.Builder(context)
                .setTitle("审核退回原因")
                .setMessage(note)
                .setPositiveButton("知道了", null)
                .show();
    }
}
