package io.dcloud.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the uni-app host's runtime helper: whether the app shows in night mode.
 */
public class AppRuntime {

    public static boolean getAppDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
