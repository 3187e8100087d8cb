package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex host's JS callback, which the host implements for each JS function.
 */
public interface JSCallback {
    /** Calls the JS function once. */
    void invoke(Object data);

    /** Calls the JS function and keeps it for later calls. */
    void invokeAndKeepAlive(Object data);
}
