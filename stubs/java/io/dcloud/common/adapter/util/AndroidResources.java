package io.dcloud.common.adapter.util;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the uni-app host's resource helper: the app's manifest meta-data.
 */
public class AndroidResources {

    /** The meta-data value under key in the app's manifest, or null. */
    public static String getMetaValue(String key) {
        Application app = ActivityThread.currentApplication();
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
