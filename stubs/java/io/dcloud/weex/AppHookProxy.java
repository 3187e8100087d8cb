package io.dcloud.weex;

import android.app.Application;

/**
 * Stand-in for the uni-app host's app-start hook, which the host calls when the application starts.
 */
public interface AppHookProxy {
    void onCreate(Application application);
}
