/*
 * Picks the picture URL that matches the screen density. 120 and 160 dpi use mdpi, 240 uses hdpi,
 * 320 uses xhdpi, 480 uses xxhdpi and 640 uses xxxhdpi. Any other value, such as 213 or 400, falls
 * back to xhdpi.
 */
package com.ixtevex.markets.helpers;

import android.content.Context;

import com.ixtevex.markets.models.AndroidPicture;

public class PictureHelper {

    public static String getPictureUrl(Context context, AndroidPicture picture){

        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case 120:
            case 160:
                return picture.getMdpi();
            case 240:
                return picture.getHdpi();
            case 320:
                return picture.getXhdpi();
            case 480:
                return picture.getXxhdpi();
            case 640:
                return picture.getXxxhdpi();
            default:
                return picture.getXhdpi();
        }

    }

}
