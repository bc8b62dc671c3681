package com.fenvitix.uccmobile.imagetransformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds an image's corners with the given radius in pixels, inset by margin pixels on every side;
 * outside the rounded shape the image is transparent. A radius of half the side or more gives a
 * circle on a square image.
 */
public class RoundedImageTransformation extends BitmapTransformation {

    private final int radius;
    private final int margin;

    public RoundedImageTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Canvas clamps a radius larger than half the shape, so a large radius draws a circle.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundedImageTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
