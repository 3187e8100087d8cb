package io.dcloud.common.DHInterface;

/**
 * Stand-in for the uni-app host's running app, which the host implements and hands in.
 */
public interface IApp {
    IConfusionMgr getConfusionMgr();

    String obtainAppId();

    /** Status 4 marks the app stopped. */
    void setStatus(byte status);
}
