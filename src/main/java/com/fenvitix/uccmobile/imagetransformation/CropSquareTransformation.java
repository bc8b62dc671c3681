/*
 * Glide calls transform on each loaded image and ignores outWidth and outHeight here, so the
 * square keeps the shorter side's full length; the fixed getId makes every instance share one
 * cache key.
 */
package com.fenvitix.uccmobile.imagetransformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Cuts the largest centred square out of an image, such as 200x100 to the middle 100x100.
 */
public class CropSquareTransformation extends BitmapTransformation {

    public CropSquareTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The offset is zero on the shorter side; an odd difference leaves the extra pixel on the
        // right or bottom, as 201x100 gives x = 50.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        return Bitmap.createBitmap(toTransform, x, y, size, size);
    }

    @Override
    public String getId() {
        return "CropSquareTransformation";
    }
}
