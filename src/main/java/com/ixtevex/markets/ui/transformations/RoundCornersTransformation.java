/*
 * Picasso transformation that paints the source bitmap into a new ARGB_8888 bitmap of the same
 * size, clipped to a rounded rectangle, and optionally strokes a border on top. The source is
 * recycled once it has been copied. key() lists all three settings, so Picasso caches each
 * combination separately.
 */
package com.ixtevex.markets.ui.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds a picture's corners and draws a border of the given width and colour along them.
 */
public class RoundCornersTransformation implements Transformation {

    private int radius;
    private int borderWidth;
    private int borderColor;

    public RoundCornersTransformation(int radius, int borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source's own pixels wherever the rounded rectangle is filled.
        // CLAMP hardly matters here, since rect equals the bitmap's bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        // A width of 0 or less skips the border entirely.
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // bitmap. For example, a width of 4 insets by 2, and the stroke then covers the 4
            // pixels nearest each edge.
            rect.inset(borderWidth / 2f, borderWidth / 2f);
            canvas.drawRoundRect(rect, radius, radius, border);
        }

        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "round_corners(" + radius + "," + borderWidth + "," + borderColor + ")";
    }
}
