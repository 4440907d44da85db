package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.ui.activity.ShortListActivity;

public class JumpUtils {

    /**
     * Opens the item's page (its url) in the viewer the system picks.
     */
    public static void Jump2Details(Context context, Matrixlist item) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
    }

    /**
     * Opens the short-video player on the short with this id, in the list that
     * getShotVideoList(mediaCls, type, member, matrixId, page) gives.
     */
    public static void Jump2ShortList(Context context, int id, int mediaCls, int type, int matrixId, int page) {
        Intent intent = new Intent(context, ShortListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("class", mediaCls);
        intent.putExtra("type", type);
        intent.putExtra("matrix_id", matrixId);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }
}
