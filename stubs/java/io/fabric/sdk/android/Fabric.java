/*
 * Stand-in for the Fabric crash-reporting SDK, which no registry here serves: it logs the kits it
 * is started with. Nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "Initializing " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
        return new Fabric();
    }
}
