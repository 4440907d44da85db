package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image url into an ImageView through Glide in one of three fixed shapes: a circle, a
 * centre crop, or a centre crop with rounded corners. Each call starts a new Glide request bound
 * to the given context.
 */
public class GlideUtils {

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Crops to the view and rounds all four corners by 4dp.
     */
    public static void loadCornerImage(Context context, String url, ImageView imageView) {
        // The radius is converted from dp by UITools.dip2px: at density 2, 4 * 2 + 0.5 = 8.5,
        // truncated to 8 px.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(UITools.dip2px(context, 4))))
                .into(imageView);
    }

    public static void loadCenCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }
}
