/*
 * Callback contract through which device events and replies reach a listener, one method per
 * message kind. Most methods take the sending device's integer address first, while the discovery,
 * connect, disconnect and network-info callbacks carry none. Many message kinds come as an
 * overload pair: one form with a single int result and one with parsed data. No method has a
 * default body, so an implementer must supply every one.
 */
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

public interface OnDeviceMessageListener {

    /**
     * Takes no address; the found device is identified only through its DeviceInfo.
     */
    void onDeviceFound(DeviceInfo deviceInfo);

    void onDisconnect();

    void onConnect();

    /**
     * Distinct from the two-int onDeviceName overload further down; this form carries the name
     * together with its deviceNameCKS value.
     */
    void onDeviceName(int address, String deviceName, int deviceNameCKS);

    void onKeyStatus(int address, int status);

    void onDeviceDetailInfo(int address, DeviceInfo deviceInfo);

    /**
     * The values for one address arrive as separate ints in this fixed order, so swapping two of
     * them still compiles.
     */
    void onPowerAndBrightStatus(int address, int power, int w, int ct, int r, int g, int b, int staticMode);

    /**
     * The Part1 and Part2 variants below share exactly this parameter shape.
     */
    void onSlavePowerAndBrightStatus(int address, int[] powers, int[] whites, int[] cts);

    void onSlavePart1PowerAndBrightStatus(int address, int[] powers, int[] whites, int[] cts);

    void onSlavePart2PowerAndBrightStatus(int address, int[] powers, int[] whites, int[] cts);

    /**
     * Delivers six CKS values at once. The basicInfoCKS, deviceNameCKS and workModeCKS names
     * reappear singly on onDeviceBasicInfo, onDeviceName and onDeviceWorkMode.
     */
    void onDataCheckSum(int address, int basicInfoCKS, int deviceNameCKS,int workModeCKS, int groupInfoCKS,int sceneLibCKS, int likeLibCKS);

    void onDeviceBasicInfo(int address, DeviceInfo deviceInfo,int basicInfoCKS);

    /**
     * Separate from the four-argument onGroupInfo below, so implementers must handle both.
     */
    void onGroupInfo(int address, int result);

    void onGroupInfo(int address, int groupId, String groupName, int selfZoneInfoCKS);

    void onLikeLibrary(int address, int result);

    void onSceneLibrary(int address, int result);

    /**
     * Voltage and power each come with a separate Decimal int; current and powerFactor have none.
     */
    void onInputParam(int address, int voltage, int voltageDecimal, int current, int power, int powerDecimal, int powerFactor);

    void onOutputParam(int address, int outVoltage, int outVoltageDecimal, int ch1Voltage, int ch1VoltageDecimal, int ch2Voltage, int ch2VoltageDecimal,int outCurrent);

    void onActivateRemotePair(int address);

    void onActivateSetSlave(int address, int result);

    void onStandardConfiguration(int address, StandardConfiguration configuration);

    void onDeviceModel(int address, List<DeviceModel> deviceModels);

    void onDeviceID(int address, int deviceId);

    void onDeviceWorkStatus(int address, WorkStatus workStatus);

    void onOnlineNodeNumber(int address, int result);

    void onRequestUpdateUI(int address);


    /**
     * The list overload below also carries libCKS and an isLikeLib flag.
     */
    void onLibraryContent(int address, int result);

    void onLibraryContent(int address, List<Library> libraries, int libCKS, boolean isLikeLib);

    void onCurSceneNumber(int address, int result);

    void onScenesNameAndTime(int address, int result);

    void onDeviceCustomizeConfig(int address, int result);

    void onDeviceStandardConfig(int address, int result);

    /**
     * Like onConnect and onDisconnect, it takes no address.
     */
    void onNetworkInfoUpdate();


    void onDeviceCustomizeConfig(int address, List<CustomizeConfig> customizeConfigs);

    void onSubscriptionMsg(int address, int result);

    void onTiming(int address, int result);

    void onDeviceName(int address, int result);

    void onSubscriptionMsg(int address, Project project);

    void onTiming(int address, Timing timing);

    void onIsExistTimingPlay(int address, int result);

    /**
     * Both passwords arrive as Strings in one call, whereas onPassword and onCheckPasswork carry
     * only an int result.
     */
    void onProjectPassword(int address, String adminPassword, String userPassword);

    void onPassword(int address, int result);

    void onSlaveDriveCurrent(int address, int result);

    void onSlaveLibraryContent(int address, int result);

    void onSlaveLibraryContent(int address, List<Library> libraries);

    void onDeviceWorkMode(int address, WorkMode workMode, int workModeCKS);

    void onDeviceMode(int address, int result);

    void onDate(int address, int result);

    void onDeviceDate(int address, DeviceDate deviceDate);

    void onEnterSleepRemainingTime(int address, int remainingTime);

    void onSlaveAddr(int address, int result);

    void onLibrary(int address, Library library);

    void onLibrary(int address, int result);

    void onDelayedShutdown(int address, int result);

    /**
     * Three flat groups of id, selectItem and inputBoxValue rather than a list, so a fourth group
     * would need a new signature.
     */
    void onCurSelectCustomItem(int address, int id1, int selectItem1, int inputBoxValue1, int id2, int selectItem2, int inputBoxValue2, int id3, int selectItem3, int inputBoxValue3);

    void onDeviceProductKey(int address, DeviceInfo deviceInfo);

    void onCheckPasswork(int address,int result);

    void onDynamicSet(int address, int result);

    /**
     * Nine same-typed ints follow the address in fixed order; a reordered argument compiles
     * without warning.
     */
    void onDynamicMode(int address, int power, int index, int speed,int mode,int direction,int lightBrightness,int colorBrightness,int pauseState,int startMode);

    void onProjectName(int address, int result);

    /**
     * Like onSubscriptionMsg(int, Project), this form delivers a parsed Project instead of an int
     * result.
     */
    void onProjectName(int address, Project project);
}
