/*
 * A Glide bitmap transformation that centre-crops to the target size and draws the crop through a
 * shader onto a rounded rectangle. With CornerType.TOP the bottom band is painted again as a plain
 * rectangle, so only the top two corners stay round; a null cornerType leaves all four round.
 * equals, hashCode and the disk cache key are all built from radius and cornerType, so Glide
 * treats two instances with the same values as one transformation.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the image to the view and rounds the corners that cornerType names.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    public enum CornerType {
        TOP
    }

    private final float radius;
    private final CornerType cornerType;

    public RoundedCornersTransform(Context context, float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop has the output's size, so the clamped shader maps one source pixel onto each
        // output pixel.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Taken from the pool in ARGB_8888 so the cut-off corners stay transparent.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        // The band is radius tall: with radius 20 and height 100 it runs from y 80 to 100 and
        // covers both bottom arcs; a radius above the height clamps the start to 0 and squares off
        // the whole image.
        if (cornerType == CornerType.TOP) {
            // square off the bottom corners again
            canvas.drawRect(0, Math.max(0, outHeight - radius), outWidth, outHeight, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Must change with every field that changes the output; otherwise a cached result made
        // with a different radius or corner type would be reused.
        messageDigest.update(("RoundedCornersTransform" + radius + cornerType).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ("RoundedCornersTransform" + radius + cornerType).hashCode();
    }
}
