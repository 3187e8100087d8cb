package io.dcloud.common.DHInterface;

/**
 * Stand-in for the uni-app host's store of hidden strings, which the host implements.
 */
public interface IConfusionMgr {
    String decryptStr(String str);

    String decodeString(String str, boolean flag, int key);

    String getODS();
}
