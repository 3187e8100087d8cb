package com.pelrovan.blemeshlib.utils;

/**
 * Byte helpers for DeviceInfo's parsers.
 */
public class ByteUtils {

    /**
     * Two upper-case hex digits, e.g. 0x0A gives "0A".
     */
    public static String bytesToHexString(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /**
     * The eight bits of b, index 0 the lowest.
     */
    public static byte[] byteToBit(byte b) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((b >> i) & 1);
        }
        return bits;
    }

    /**
     * The value of bits[from..7], bits[from] the lowest; e.g. from 1 gives the upper seven bits.
     */
    public static int bitToInt(byte[] bits, int from) {
        int value = 0;
        for (int i = bits.length - 1; i >= from; i--) {
            value = (value << 1) | (bits[i] & 1);
        }
        return value;
    }
}
