/*
 * Stores and reads ints through static methods in one private SharedPreferences file named
 * "ble_mesh".
 */
package com.telink.ble.mesh.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * Null until init runs, so an earlier putInt or getInt throws NullPointerException.
     */
    private static SharedPreferences sp;


    public static void init(Context context) {
        sp = context.getSharedPreferences("ble_mesh", Context.MODE_PRIVATE);
    }


    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key reads as 0, indistinguishable from a stored 0.
        return sp.getInt(key, 0);
    }


}
