package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.tenma.ventures.bean.TMUser;
import com.tenma.ventures.bean.utils.TMSharedPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UITools {

    public static void toastShowLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * The content led by its topic as "#topic# ", the topic part in the theme colour.
     */
    public static SpannableString getSpannableString(Context context, String content, String topic) {
        String mark = "#" + topic + "# ";
        SpannableString spannable = new SpannableString(mark + (content == null ? "" : content));
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(TMSharedPUtil.getTMThemeColor(context))),
                0, mark.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The signed-in user; with none, asks the user to sign in and returns null.
     */
    public static TMUser toLogin(Context context) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user == null) {
            toastShowLong(context, "请先登录");
        }
        return user;
    }

    /**
     * A frame of the video, scaled down for MediaStore.Images.Thumbnails.MICRO_KIND; null when
     * none can be read.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime(-1);
        } catch (RuntimeException e) {
            Log.e("UITools", "no thumbnail for " + videoPath, e);
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        if (bitmap != null && kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG in the app's pictures folder and returns its path; "" without a
     * bitmap or when it cannot be written.
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) return "";
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        File file = new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("UITools", "cover not saved", e);
            return "";
        }
    }
}
