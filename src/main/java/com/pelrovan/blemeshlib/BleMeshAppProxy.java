/*
 * Application-start hook that writes one debug line under the "uni-app" log tag and nothing else.
 */
package com.pelrovan.blemeshlib;

import android.app.Application;
import android.util.Log;

import io.dcloud.weex.AppHookProxy;

public class BleMeshAppProxy implements AppHookProxy {

    @Override
    public void onCreate(Application application) {
        Log.d("uni-app", "=========onCreate=========");
    }
}
