package com.telink.ble.mesh.util;

/**
 * Stand-in for the mesh stack's byte helpers: only the hex formatting the project calls.
 */
public final class Arrays {
    private Arrays() {
    }

    /** Upper-case hex pairs joined by the separator, e.g. {0x0A, 0xFF} and ":" give "0A:FF". */
    public static String bytesToHexString(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
