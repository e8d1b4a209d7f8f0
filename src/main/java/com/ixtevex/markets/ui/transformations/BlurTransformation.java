package com.ixtevex.markets.ui.transformations;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Box blur of the given radius: each pixel becomes the mean of its neighbours within the radius,
 * first along the rows, then along the columns.
 */
public class BlurTransformation implements Transformation {

    private int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        pixels = blur(pixels, width, height, 1, width);
        pixels = blur(pixels, height, width, width, 1);

        Bitmap output = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        source.recycle();
        return output;
    }

    /**
     * Blurs lines of the given length; step goes from a pixel to the next in a line, lineStep from
     * a line to the next.
     */
    private int[] blur(int[] in, int length, int lines, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int pixel = in[start + j * step];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                }
                int count = to - from + 1;
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return out;
    }

    @Override
    public String key() {
        return "blur(" + radius + ")";
    }
}
