/*
 * Reads values of the application that SdkManager holds: a string resource by its name, a
 * meta-data entry by its key, and a text file in assets. Each method turns an absent item or a
 * read failure into an empty string, so callers test for "" rather than catching exceptions.
 * SdkManager must already hold the application before getString or GetMetaString is called.
 */
package com.pririzo.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pririzo.core.SdkManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads resources, meta-data and assets of the application that SdkManager holds.
 */
public class RUtil {
    private static final String TAG = "HG-RUtil";

    private static RUtil rUtil;

    public static RUtil getInstance() {
        if (rUtil == null) {
            rUtil = new RUtil();
        }
        return rUtil;
    }

    /**
     * 按名字读取 string 资源，没有时返回 ""
     */
    public static String getString(String name) {
        Application application = SdkManager.getInstance().getApplication();
        // The lookup is by name at runtime, and it yields 0 when the app's package has no string
        // of that name.
        int id = application.getResources().getIdentifier(name, "string", application.getPackageName());
        return id == 0 ? "" : application.getString(id);
    }

    /**
     * 读取 Application 的 meta-data，没有时返回 ""
     */
    public String GetMetaString(String key) {
        Application application = SdkManager.getInstance().getApplication();
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data for the application. get
            // returns the declared type, such as an Integer, so toString also turns numbers and
            // booleans into text.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "GetMetaString: " + e.getMessage());
            return "";
        }
    }

    /**
     * 读取 assets 中的文本，失败时返回 ""
     */
    public static String getFromAssets(Context context, String fileName) {
        // try-with-resources closes the asset stream on success and on failure.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end of the stream. Each pass appends only the len bytes
            // actually read, so a short last chunk adds no stale buffer bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded only once all of them are collected, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.d(TAG, "getFromAssets: " + e.getMessage());
            return "";
        }
    }
}
