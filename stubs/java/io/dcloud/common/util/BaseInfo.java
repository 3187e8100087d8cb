package io.dcloud.common.util;

/**
 * Stand-in for the uni-app host's run settings: only the debug-sync flag.
 */
public class BaseInfo {
    /** True while the host runs an app synced from its development tool. */
    public static boolean SyncDebug = false;
}
