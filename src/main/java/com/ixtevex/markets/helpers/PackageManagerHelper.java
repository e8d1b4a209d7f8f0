package com.ixtevex.markets.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerHelper {

    /**
     * The installed version name, or an empty text if the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

}
