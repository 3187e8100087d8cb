package com.taobao.weex;

/**
 * Stand-in for the Weex host's engine: only the module base class that BleMesh extends.
 */
public class WXSDKEngine {

    public abstract static class DestroyableModule {
        /** Set by the host to the page instance that made the module. */
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
