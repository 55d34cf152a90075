/*
 * Loads the app's icon from its ApplicationInfo through the PackageManager.
 */
package com.pririzo.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppInfoUtils {

    /**
     * 应用图标
     */
    public static Drawable getIconDrawable(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
