package com.pelrovan.blemeshlib;

import com.pelrovan.blemeshlib.model.CustomizeConfig;
import com.pelrovan.blemeshlib.model.DeviceDate;
import com.pelrovan.blemeshlib.model.DeviceInfo;
import com.pelrovan.blemeshlib.model.DeviceModel;
import com.pelrovan.blemeshlib.model.Library;
import com.pelrovan.blemeshlib.model.Project;
import com.pelrovan.blemeshlib.model.StandardConfiguration;
import com.pelrovan.blemeshlib.model.Timing;
import com.pelrovan.blemeshlib.model.WorkMode;
import com.pelrovan.blemeshlib.model.WorkStatus;

import java.util.List;

/**
 * Receives every device event and reply. All methods are abstract, so an implementation must
 * define each one, and a lambda cannot implement it.
 */
public interface OnDeviceMessageListener {

    void onDeviceFound(DeviceInfo deviceInfo);

    void onDisconnect();

    void onConnect();

    /**
     * Overloaded with onDeviceName(int, int) below; both forms must be implemented, and overriding
     * one does not cover the other.
     */
    void onDeviceName(int address, String result, int status);

    void onKeyStatus(int address, int status);

    void onDeviceDetailInfo(int address, DeviceInfo deviceInfo);

    void onPowerAndBrightStatus(int address, int power, int r, int g, int b, int w, int bright, int temp);

    void onSlavePowerAndBrightStatus(int address, int[] bright, int[] red, int[] green);

    void onSlavePart1PowerAndBrightStatus(int address, int[] bright, int[] red, int[] green);

    void onSlavePart2PowerAndBrightStatus(int address, int[] bright, int[] red, int[] green);

    /**
     * Carries only checksums and no node address, so it cannot be matched to a single device.
     */
    void onDataCheckSum(int checkSum, int worksCheckSum, int lampWorksCheckSum,int powerWorksCheckSum, int bitWorksCheckSum,int libCheckSum, int lightningWorksCheckSum);

    void onDeviceBasicInfo(int address, DeviceInfo deviceInfo,int deviceType);

    void onGroupInfo(int address, int group);

    /**
     * Second onGroupInfo form; calls resolve by argument types, so the two-int and four-argument
     * versions are separate methods.
     */
    void onGroupInfo(int address, int result, String deviceName, int status);

    void onLikeLibrary(int address, int like);

    void onSceneLibrary(int address, int sceneNumber);

    void onInputParam(int address, int deviceType, int projectNumber, int libraryNumber, int custom, int musicSenser, int periodicity);

    void onOutputParam(int address, int dmx, int led, int temp, int splitComm, int splitDevice, int pwmFrequency,int toneBalance);

    /**
     * Reports a result with no address, unlike onActivateSetSlave.
     */
    void onActivateRemotePair(int result);

    void onActivateSetSlave(int address, int result);

    void onStandardConfiguration(int address, StandardConfiguration configuration);

    void onDeviceModel(int address, List<DeviceModel> deviceModels);

    void onDeviceID(int address, int result);

    void onDeviceWorkStatus(int address, WorkStatus workStatus);

    void onOnlineNodeNumber(int address, int result);

    void onRequestUpdateUI(int address);


    void onLibraryContent(int address, int result);

    /**
     * The List form of onLibraryContent; the two-int form above is a distinct method.
     */
    void onLibraryContent(int address, List<Library> libraries, int pelNumber, boolean isNumber);

    void onCurSceneNumber(int address, int result);

    void onScenesNameAndTime(int address, int result);

    void onDeviceCustomizeConfig(int address, int result);

    void onDeviceStandardConfig(int address, int result);

    void onNetworkInfoUpdate();


    /**
     * Distinct from onDeviceCustomizeConfig(int, int) above; both forms must be implemented.
     */
    void onDeviceCustomizeConfig(int address, List<CustomizeConfig> customizeConfigs);

    void onSubscriptionMsg(int address, int result);

    void onTiming(int address, int result);

    void onDeviceName(int address, int nameIndex);

    void onSubscriptionMsg(int address, Project result);

    void onTiming(int address, Timing result);

    void onIsExistTimingPlay(int address, int result);

    void onProjectPassword(int address, String midHex, String msbHex);

    void onPassword(int address, int result);

    void onSlaveDriveCurrent(int address, int result);

    void onSlaveLibraryContent(int address, int result);

    void onSlaveLibraryContent(int address, List<Library> libraries);

    void onDeviceWorkMode(int address, WorkMode mode, int workMode);

    void onDeviceMode(int address, int result);

    /**
     * Takes no address, unlike onDeviceDate, which takes one.
     */
    void onDate(int days, int seconds);

    void onDeviceDate(int address, DeviceDate result);

    void onEnterSleepRemainingTime(int address, int result);

    void onSlaveAddr(int address, int result);

    void onLibrary(int address, Library result);

    void onLibrary(int address, int result);

    void onDelayedShutdown(int address, int time);

    void onCurSelectCustomItem(int address, int customIndex, int scenes, int itemIndex, int progressBrightness, int progressRed, int progressGreen, int progressBlue, int progressW, int temp);

    void onDeviceProductKey(int address, DeviceInfo deviceInfo);

    void onCheckPasswork(int address,int result);

    void onDynamicSet(int address, int result);

    void onDynamicMode(int address, int result, int frequency, int mode,int rMin,int rMax,int gMin,int gMax,int bMin,int bMax);

    void onProjectName(int address, int result);

    void onProjectName(int address, Project result);
}
