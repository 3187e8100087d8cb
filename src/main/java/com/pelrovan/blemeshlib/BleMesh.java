/*
 * Bridges a Weex JavaScript page to the BLE mesh SDK: the JS-exposed methods check a little state
 * and then forward their arguments to the BleMeshSDK singleton, and none of them returns a device
 * reply. Replies come back later through the one OnDeviceMessageListener that initBleMesh
 * installs. That listener wraps each event in a JSONObject whose "code" field names the event, and
 * jsCallback sends the object to every JS function registered by name through addCallback. The
 * isScan flag decides whether a network-info update is reported, and blueJSCallback with
 * mBluetoothReceiver holds a pending Bluetooth-enable request. initBleMesh must run before any
 * event can reach JS, and destroy tears down the receiver and the SDK.
 */
package com.pelrovan.blemeshlib;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.telink.ble.mesh.foundation.MeshService;
import com.pelrovan.blemeshlib.model.CustomizeConfig;
import com.pelrovan.blemeshlib.model.DeviceDate;
import com.pelrovan.blemeshlib.model.DeviceInfo;
import com.pelrovan.blemeshlib.model.DeviceModel;
import com.pelrovan.blemeshlib.model.Library;
import com.pelrovan.blemeshlib.model.Project;
import com.pelrovan.blemeshlib.model.ScheduledTask;
import com.pelrovan.blemeshlib.model.SetStandardConfig;
import com.pelrovan.blemeshlib.model.StandardConfiguration;
import com.pelrovan.blemeshlib.model.Timing;
import com.pelrovan.blemeshlib.model.WorkMode;
import com.pelrovan.blemeshlib.model.WorkStatus;

import java.util.HashMap;
import java.util.List;

public class BleMesh extends WXSDKEngine.DestroyableModule {

    /**
     * Every event the listener emits carries its numeric event code under this key. The JS side
     * switches on it, for example to tell code 2 (basic info with its checksum) from code 19
     * (result of setting a device name).
     */
    private static final String JS_KEY_CODE = "code";
    /**
     * Query events put their model object or list under this key, for example a DeviceInfo for
     * codes 1 to 4 or a List<Library> for code 16.
     */
    private static final String JS_KEY_OBJECT = "object";
    /**
     * Holds the address of the node an event concerns. It is present on every event except codes
     * -1, 0, 1 and 200.
     */
    private static final String JS_KEY_MESHADDRESS = "meshAddress";
    /**
     * Holds the device's status code in set acknowledgements such as codes 18 to 34. It is also
     * reused for the power value in codes 36, 38, 48 and 51, the flag in 41, the node count in 45
     * and a fixed 1 in 52.
     */
    private static final String JS_KEY_RESULT = "result";
    /**
     * Maps a name to a JS function. Every event goes to every entry, a reused name replaces the
     * earlier function, and with an empty map events are built and then dropped.
     */
    private HashMap<String, JSCallback> mJSCallbackHashMap = new HashMap<>();
    /**
     * Decides whether onNetworkInfoUpdate emits code 0. initBleMesh and startScan set it, and
     * setupMeshNetwork and destroy clear it.
     */
    private boolean isScan = false;
    /**
     * Holds the callback of the pending enableBluetooth request. destroy uses a non-null value as
     * the sign that mBluetoothReceiver is still registered and must be unregistered.
     */
    private JSCallback blueJSCallback;


    /**
     * Sets isScan first so the first network-info update after init is reported as code 0. It then
     * adds a log adapter, installs the listener and finally initializes the SDK. Each further call
     * adds one more log adapter.
     */
    @JSMethod(uiThread = true)
    public void initBleMesh() {
        Logger.d("-----初始化BLE MESH-----");
        isScan = true;
        // A method count of 1 keeps a single stack frame in each log header.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(1)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {

            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returns false for every priority and tag, so this adapter prints nothing, and
                // none of the Logger.d calls in this class produce output through it.
                return false;
            }
        });
        // Each listener method builds a fresh JSONObject with its own code and hands it to
        // jsCallback. Overloads with the same name are told apart by their parameters:
        // onProjectName with a Project gives code 6, while with an int it is the set
        // acknowledgement, code 18. The same split gives 9 and 20 for onGroupInfo, 15 and 28 for
        // onLibrary, and 46 and 47 for onSlaveLibraryContent.
        BleMeshSDK.getInstance().setOnDeviceMessageListener(new OnDeviceMessageListener() {
            @Override
            public void onConnect() {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 200);
                jsCallback(result);
            }

            @Override
            public void onDisconnect() {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, -1);
                jsCallback(result);
            }

            @Override
            public void onNetworkInfoUpdate() {
                Logger.d("----------初始化成功----------");
                // The update is forwarded only while isScan holds. After setupMeshNetwork clears
                // the flag, later updates reach only the log call above.
                if (isScan) {
                    JSONObject result = new JSONObject();
                    result.put(JS_KEY_CODE, 0);
                    jsCallback(result);
                }
            }

            @Override
            public void onDeviceFound(DeviceInfo deviceInfo) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 1);
                result.put(JS_KEY_OBJECT, deviceInfo);
                jsCallback(result);
            }

            @Override
            public void onDeviceBasicInfo(int meshAddress, DeviceInfo deviceInfo, int basicInfoCKS) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 2);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, deviceInfo);
                result.put("basicInfoCKS", basicInfoCKS);
                Logger.d("onDeviceBasicInfo===>>" + result.toJSONString());
                jsCallback(result);
            }

            @Override
            public void onDeviceDetailInfo(int meshAddress, DeviceInfo detailInfo) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 3);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, detailInfo);
                jsCallback(result);
            }

            @Override
            public void onDeviceProductKey(int meshAddress, DeviceInfo info) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 4);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, info);
                Logger.d("onDeviceProductKey===>>" + JSON.toJSONString(info));
                jsCallback(result);
            }

            @Override
            public void onSubscriptionMsg(int meshAddress, Project project) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 5);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, project);
                jsCallback(result);
            }

            @Override
            public void onProjectName(int meshAddress, Project project) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 6);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, project);
                jsCallback(result);
            }

            @Override
            public void onCheckPasswork(int meshAddress, int pwdType) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 7);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("check", pwdType);
                jsCallback(result);
            }

            @Override
            public void onDeviceName(int meshAddress, String deviceName, int deviceNameCKS) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 8);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("name", deviceName);
                result.put("deviceNameCKS", deviceNameCKS);
                jsCallback(result);
            }

            @Override
            public void onGroupInfo(int meshAddress, int groupId, String groupName, int selfZoneInfoCKS) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 9);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("groupId", groupId);
                result.put("gourpName", groupName);
                result.put("selfZoneInfoCKS", selfZoneInfoCKS);
                jsCallback(result);
            }

            @Override
            public void onDeviceModel(int meshAddress, List<DeviceModel> list) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 10);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, list);
                jsCallback(result);
            }

            @Override
            public void onDeviceCustomizeConfig(int meshAddress, List<CustomizeConfig> list) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 11);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, list);
                Logger.d("获取设备自定义配置信息==>" + result.toJSONString());
                jsCallback(result);
            }

            @Override
            public void onDeviceWorkStatus(int meshAddress, WorkStatus workStatus) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 12);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, workStatus);
                jsCallback(result);
            }

            @Override
            public void onDeviceDate(int meshAddress, DeviceDate deviceDate) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 13);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, deviceDate);
                jsCallback(result);
            }

            @Override
            public void onTiming(int meshAddress, Timing timing) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 14);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, timing);
                jsCallback(result);
            }

            @Override
            public void onLibrary(int meshAddress, Library library) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 15);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, library);
                jsCallback(result);
            }

            @Override
            public void onLibraryContent(int meshAddress, List<Library> list, int libCKS, boolean isLikeLib) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 16);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, list);
                if (isLikeLib) {
                    result.put("favoLibCKS", libCKS);
                } else {
                    result.put("sceneLibCKS", libCKS);
                }
                jsCallback(result);
            }

            @Override
            public void onDeviceWorkMode(int meshAddress, WorkMode workMode, int workModeCKS) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 17);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, workMode);
                result.put("workModeCKS", workModeCKS);
                Logger.d("设备工作模式:" + result.toJSONString());
                jsCallback(result);
            }

            @Override
            public void onProjectName(int meshAddress, int code) {
                Logger.d("设置项目名称:" + meshAddress + "  " + code);
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 18);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onDeviceName(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 19);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onGroupInfo(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 20);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onDeviceMode(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 21);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);


            }

            @Override
            public void onDeviceStandardConfig(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 22);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);

            }

            @Override
            public void onDeviceCustomizeConfig(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 23);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onPassword(int meshAddress, int code) {
                Logger.d("设置密码: address:" + Integer.toHexString(meshAddress) + " code:" + code);
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 24);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onSubscriptionMsg(int meshAddress, int code) {
                Logger.d("----------设置订阅app返回=====>>" + code);
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 25);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onDate(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 26);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onTiming(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 27);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onLibrary(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 28);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onLibraryContent(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 29);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);

            }

            @Override
            public void onLikeLibrary(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 30);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onSceneLibrary(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 31);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onDynamicSet(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 32);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onDelayedShutdown(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 33);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onScenesNameAndTime(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 34);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onStandardConfiguration(int meshAddress, StandardConfiguration standardConfiguration) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 35);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, standardConfiguration);
                jsCallback(result);
                // Logging runs after the callback, so what is logged is the object as it was when
                // sent.
                Logger.d("标准配置信息===>>>%s", result.toJSONString());
            }

            @Override
            public void onPowerAndBrightStatus(int meshAddress, int power, int w, int ct, int r, int g, int b, int staticMode) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 36);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, power);
                result.put("w", w);
                result.put("ct", ct);
                result.put("r", r);
                result.put("g", g);
                result.put("b", b);
                result.put("staticMode", staticMode);
                jsCallback(result);
            }

            @Override
            public void onDataCheckSum(int meshAddress, int basicInfoCKS, int deviceNameCKS, int workModeCKS, int groupInfoCKS, int sceneLibCKS, int likeLibCKS) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 37);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("basicInfo", basicInfoCKS);
                result.put("deviceName", deviceNameCKS);
                result.put("workMode", workModeCKS);
                result.put("selfZoneInfo", groupInfoCKS);
                result.put("sceneLib", sceneLibCKS);
                result.put("favoLib", likeLibCKS);
                jsCallback(result);

            }

            @Override
            public void onDynamicMode(int meshAddress, int power, int index, int speed, int mode, int direction, int lightBrightness, int colorBrightness, int pauseState, int startMode) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 38);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, power);
                result.put("index", index);
                result.put("speed", speed);
                result.put("length", mode);
                result.put("direction", direction);
                result.put("bright", lightBrightness);
                result.put("ledType", colorBrightness);
                result.put("isPause", pauseState);
                result.put("staticMode", startMode);
                jsCallback(result);
            }

            @Override
            public void onRequestUpdateUI(int meshAddress) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 39);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                jsCallback(result);
            }

            @Override
            public void onProjectPassword(int meshAddress, String adminPwd, String userPwd) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 40);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("adminPassword", adminPwd);
                result.put("userPassword", userPwd);
                jsCallback(result);

            }

            @Override
            public void onIsExistTimingPlay(int meshAddress, int isExistTimingPlay) {
                Logger.d("获取设备是否存在定时播放:" + meshAddress + "  " + isExistTimingPlay);
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 41);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, isExistTimingPlay);
                jsCallback(result);
            }

            @Override
            public void onCurSelectCustomItem(int meshAddress, int id1, int selectItem1, int inputBoxValue1, int id2, int selectItem2, int inputBoxValue2, int id3, int selectItem3, int inputBoxValue3) {
                Logger.d("获取设备当前选中的自定义项:" + meshAddress);
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 42);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("id1", id1);
                result.put("selectItem1", selectItem1);
                result.put("inputBoxValue1", inputBoxValue1);
                result.put("id2", id2);
                result.put("selectItem2", selectItem2);
                result.put("inputBoxValue2", inputBoxValue2);
                result.put("id3", id3);
                result.put("selectItem3", selectItem3);
                result.put("inputBoxValue3", inputBoxValue3);
                jsCallback(result);
            }

            @Override
            public void onCurSceneNumber(int meshAddress, int curSelectSceneNumber) {
                Logger.d("获取设备当前选中的场景号:" + meshAddress);
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 43);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("sceneNumber", curSelectSceneNumber);
                jsCallback(result);
            }

            @Override
            public void onActivateRemotePair(int meshAddress) {
                Logger.d("激活遥控配对:" + meshAddress);
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 44);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                jsCallback(result);
            }

            @Override
            public void onOnlineNodeNumber(int meshAddress, int number) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 45);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, number);
                jsCallback(result);
            }

            @Override
            public void onSlaveLibraryContent(int meshAddress, List<Library> list) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 46);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_OBJECT, list);
                jsCallback(result);
            }

            @Override
            public void onSlaveLibraryContent(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 47);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onSlavePowerAndBrightStatus(int meshAddress, int[] powers, int[] whites, int[] cts) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 48);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, powers[0]);
                result.put("w", whites[0]);
                result.put("ct", cts[0]);
                result.put("power", powers[0]);
                result.put("power1", powers[1]);
                result.put("w1", whites[1]);
                result.put("ct1", cts[1]);
                result.put("power2", powers[2]);
                result.put("w2", whites[2]);
                result.put("ct2", cts[2]);
                result.put("power3", powers[3]);
                result.put("w3", whites[3]);
                result.put("ct3", cts[3]);
                result.put("power4", powers[4]);
                result.put("w4", whites[4]);
                result.put("ct4", cts[4]);
                jsCallback(result);
            }

            @Override
            public void onSlaveAddr(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 49);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);

            }

            @Override
            public void onSlaveDriveCurrent(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 50);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onSlavePart1PowerAndBrightStatus(int meshAddress, int[] powers, int[] whites, int[] cts) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 51);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, powers[0]);
                result.put("w", whites[0]);
                result.put("ct", cts[0]);
                result.put("power", powers[0]);

                result.put("w1", whites[1]);
                result.put("ct1", cts[1]);

                result.put("w2", whites[2]);
                result.put("ct2", cts[2]);

                jsCallback(result);

            }

            @Override
            public void onSlavePart2PowerAndBrightStatus(int meshAddress, int[] powers, int[] whites, int[] cts) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 52);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, 1);

                result.put("w3", whites[3]);
                result.put("ct3", cts[3]);

                result.put("w4", whites[4]);
                result.put("ct4", cts[4]);
                jsCallback(result);
            }

            @Override
            public void onActivateSetSlave(int meshAddress, int code) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 53);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put(JS_KEY_RESULT, code);
                jsCallback(result);
            }

            @Override
            public void onEnterSleepRemainingTime(int meshAddress, int remainingTime) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 54);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("remainingTime", remainingTime);
                jsCallback(result);
            }

            @Override
            public void onKeyStatus(int meshAddress, int keyStatus) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 100);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("keyStatus", keyStatus);
                jsCallback(result);
            }

            @Override
            public void onInputParam(int meshAddress, int inputVoltage, int inputVoltageDecimal, int inputCurrent, int inputPower, int inputPowerDecimal, int inputPowerFactor) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 101);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("voltage", inputVoltage);
                result.put("voltageDecimal", inputVoltageDecimal);
                result.put("current", inputCurrent);
                result.put("power", inputPower);
                result.put("powerDecimal", inputPowerDecimal);
                result.put("powerFactor", inputPowerFactor);
                jsCallback(result);
            }

            @Override
            public void onOutputParam(int meshAddress, int outputVoltage, int outputVoltageDecimal, int ch1Voltage, int ch1VoltageDecimal, int ch2Voltage, int ch2VoltageDecimal, int outCurrent) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 102);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("outVoltage", outputVoltage);
                result.put("outVoltageDecimal", outputVoltageDecimal);
                result.put("outCH1Voltage", ch1Voltage);
                result.put("outCH1VoltageDecimal", ch1VoltageDecimal);
                result.put("outCH2Voltage", ch2Voltage);
                result.put("outCH2VoltageDecimal", ch2VoltageDecimal);
                result.put("outCurrent", outCurrent);
                jsCallback(result);
            }

            @Override
            public void onDeviceID(int meshAddress,int deviceId) {
                JSONObject result = new JSONObject();
                result.put(JS_KEY_CODE, 103);
                result.put(JS_KEY_MESHADDRESS, meshAddress);
                result.put("deviceID", deviceId);
                jsCallback(result);
            }


        });
        // Init comes after the listener is set, so any event the SDK raises during init already
        // has a listener. The SDK receives the application context rather than the page's own
        // context.
        BleMeshSDK.getInstance().init(mWXSDKInstance.getContext().getApplicationContext());

    }




    /**
     * invokeAndKeepAlive keeps each JS function usable for later events. By contrast, one-shot
     * answers such as isEnableBluetooth use invoke. HashMap iteration order is unspecified, so
     * callbacks must not rely on the order in which they are called.
     */
    private void jsCallback(JSONObject jsonObject) {
        for (JSCallback callback : mJSCallbackHashMap.values()) {
            callback.invokeAndKeepAlive(jsonObject);
        }
    }

    @JSMethod(uiThread = true)
    public void setupMeshNetwork(int password) {
        isScan = false;
        if (!MeshService.getInstance().getOnlineStatus()) {
            BleMeshSDK.getInstance().setupMeshNetwork(password);
        }

    }

    @JSMethod(uiThread = true)
    public void addCallback(String name, JSCallback jsCallback) {
        mJSCallbackHashMap.put(name, jsCallback);
    }

    @JSMethod(uiThread = true)
    public void removeCallback(String name) {
        // Removing an unknown name does nothing.
        mJSCallbackHashMap.remove(name);
    }

    @JSMethod(uiThread = true)
    public void startScan() {
        // Setting isScan before scanning lets the next network-info update reach JS as code 0.
        isScan = true;
        BleMeshSDK.getInstance().startScan();
    }

    /**
     * When Bluetooth is already on, no state change will come, so the callback is answered at once.
     * Otherwise the receiver is registered before the enable request, so a state change raised by
     * that request still reaches it; destroy unregisters it if none came. Only one callback is held
     * at a time, so a second call replaces the first one's callback.
     */
    @JSMethod(uiThread = true)
    public void enableBluetooth(JSCallback callback) {
        if (MeshService.getInstance().isBluetoothEnabled()) {
            callback.invoke(true);
            return;
        }
        blueJSCallback = callback;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered on the Weex instance's context, the same context used to
        // unregister it in the receiver and in destroy. Unregistering through any other context
        // would not find it.
        mWXSDKInstance.getContext().registerReceiver(mBluetoothReceiver, filter);
        Logger.d("请求开启蓝牙");
        MeshService.getInstance().enableBluetooth();

    }

    @JSMethod(uiThread = true)
    public void isEnableBluetooth(JSCallback callback) {
        Logger.d("------检查蓝牙状态--------");
        // The answer is given once with invoke, and the callback is not kept.
        callback.invoke(MeshService.getInstance().isBluetoothEnabled());
    }


    //广播接收者，判断是否打开蓝牙
    public final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_STATE_CHANGED with STATE_ON acts. Intermediate states such as turning
            // on, or a switch to off, leave the receiver registered and the callback pending. A
            // missing EXTRA_STATE reads as 0 and is ignored too.
            final String action = intent.getAction();
            Logger.d("----广播------");
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_ON) {
                    if (blueJSCallback != null) {
                        Logger.d("----------已开启蓝牙----------");
                        blueJSCallback.invoke(true);
                    }
                    // The receiver is removed even when no callback is held. Clearing
                    // blueJSCallback right after keeps destroy from unregistering it a second
                    // time, which Android rejects with an IllegalArgumentException.
                    mWXSDKInstance.getContext().unregisterReceiver(mBluetoothReceiver);
                    blueJSCallback = null;

                }
            }
        }
    };


    @JSMethod(uiThread = true)
    public void stopScan() {
        // isScan is left unchanged, so a network-info update after stopping can still emit code 0.
        BleMeshSDK.getInstance().stopScan();
    }

    @JSMethod(uiThread = true)
    public void autoConnect() {
        // When offline, the SDK starts connecting and success arrives later as code 200 from
        // onConnect. When already online, code 200 is sent at once, so JS sees the same event
        // either way.
        if (!MeshService.getInstance().getOnlineStatus()) {
            BleMeshSDK.getInstance().autoConnect();
        } else {
            JSONObject result = new JSONObject();
            result.put(JS_KEY_CODE, 200);
            jsCallback(result);
        }

    }

    @JSMethod(uiThread = true)
    public void stopConnect() {
        BleMeshSDK.getInstance().stopConnect();
    }

    @JSMethod(uiThread = true)
    public void turnOffOrOn(int password, int onOff) {
        log("开关灯====>>>" + password + "  onOrOff===>" + onOff);
        BleMeshSDK.getInstance().setOffOrOn(password, onOff);
    }

    @JSMethod(uiThread = true)
    public void getBasicDeviceInfo(int psw, int groupId, int meshAddress) {
        Logger.d("获取设备基本信息======>>" + Integer.toHexString(meshAddress));
        BleMeshSDK.getInstance().getBasicDeviceInfo(psw, groupId, meshAddress);
    }

    @JSMethod(uiThread = true)
    public void getDeviceDetails(int psw, int groupId, int address) {
        Logger.d("请求获取设备详细信息==>" + Integer.toHexString(address));
        BleMeshSDK.getInstance().getDeviceDetails(psw, groupId, address);
    }

    @JSMethod(uiThread = true)
    public void getDeviceProductKey(int psw, int groupId, int address) {
        BleMeshSDK.getInstance().getDeviceProductKey(psw, groupId, address);
    }


    //获取APP订阅组详细信息
    @JSMethod(uiThread = true)
    public void getAPPSubscription(int psw, int groupId, int address) {
        // Forwards the three arguments unchanged and returns nothing to JS.
        BleMeshSDK.getInstance().getAPPSubscription(psw, groupId, address);
    }

    //设置APP订阅组
    @JSMethod(uiThread = true)
    public void setAPPSubscription(int psw, int groupId, int address, int g1, int g2, int g3) {

        // Only g1 is logged in hex; address, g2 and g3 are logged in decimal.
        Logger.d("设置订阅APP组=>>>" + address + " g1=>" + Integer.toHexString(g1) + " g2=>" + g2 + " g3=>" + g3);

        // The three group values are passed unchanged.
        BleMeshSDK.getInstance().setAPPSubscription(psw, groupId, address, g1, g2, g3);
    }

    @JSMethod(uiThread = true)
    public void getProgectName(int psw,int groupId, int address) {
        // The method name is kept as spelled, since JS calls it by this exact name.
        BleMeshSDK.getInstance().getProgectName(psw,groupId, address);
    }


    @JSMethod(uiThread = true)
    public void setProgectName(int psw,int groupId, int address, String name) {
        Logger.d("设置项目名称==>" + Integer.toHexString(address) + " name:" + name);
        // The name string is passed as given.
        BleMeshSDK.getInstance().setProgectName(psw,groupId, address, name);
    }


    @JSMethod(uiThread = true)
    public void getDeviceName(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getDeviceName(psw,groupId, address);
    }


    @JSMethod(uiThread = true)
    public void setDeviceName(int psw,int groupId, int address, String name) {
        // The new name is passed as given.
        BleMeshSDK.getInstance().setDeviceName(psw,groupId, address, name);
    }


    @JSMethod(uiThread = true)
    public void getGroupInfo(int psw, int groupId, int address) {
        BleMeshSDK.getInstance().getGroupInfo(psw, groupId, address);
    }


    @JSMethod(uiThread = true)
    public void setGroupInfo(int psw,int groupId, int address, int newGroupId, String name) {
        // The old groupId selects which messages reach the device, and newGroupId with name is the
        // value to store; both go to the SDK in this order.
        BleMeshSDK.getInstance().setGroupInfo(psw,groupId, address, newGroupId, name);
    }

    @JSMethod(uiThread = true)
    public void getDeviceMultiModelConfig(int psw, int groupId, int address) {
        BleMeshSDK.getInstance().getDeviceMultiModelConfig(psw, groupId, address);
    }

    @JSMethod(uiThread = true)
    public void setDeviceMultiModelConfig(int psw, int groupId, int address, int mode) {
        // The mode value is forwarded unchanged.
        BleMeshSDK.getInstance().setDeviceMultiModelConfig(psw, groupId, address, mode);
    }

    @JSMethod(uiThread = true)
    public void getDeviceStandardConfig(int psw, int groupId, int address) {
        BleMeshSDK.getInstance().getDeviceStandardConfig(psw, groupId, address);
    }

    @JSMethod(uiThread = true)
    public void getPowerAndBrightStatus(int psw, int groupId, int address) {
        BleMeshSDK.getInstance().getPowerAndBrightStatus(psw, groupId, address);
    }

    //获取设备所有从机的状态
    @JSMethod(uiThread = true)
    public void getSlavePowerAndBrightStatus(int psw, int groupId, int address) {
        // Forwards the request. The SDK's listener events with codes 48, 51 and 52 have the
        // slave-status shape.
        BleMeshSDK.getInstance().getSlavePowerAndBrightStatus(psw, groupId, address);
    }


    @JSMethod(uiThread = true)
    public void getDataCheckSum(int psw, int groupId, int address) {
        // Forwards the request. The listener's code 37 event carries the six checksums.
        BleMeshSDK.getInstance().getDataCheckSum(psw, groupId, address);
    }

    @JSMethod(uiThread = true)
    public void getDynamicMode(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getDynamicMode(psw,groupId, address);
    }

    //获取设备管理密码和用户密码
    @JSMethod(uiThread = true)
    public void getProjectPassword(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getProjectPassword(psw,groupId, address);
    }


    @JSMethod(uiThread = true)
    public void getIsExistTimingPlay(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getIsExistTimingPlay(psw,groupId, address);
    }

    //获取当前选中的场景号
    @JSMethod(uiThread = true)
    public void getCurSceneNumber(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getCurSceneNumber(psw,groupId, address);
    }



    //获取设备当前选中的自定义项
    @JSMethod(uiThread = true)
    public void getCurSelectCustomItem(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getCurSelectCustomItem(psw,groupId, address);
    }


    //获取设备自定义配置信息
    @JSMethod(uiThread = true)
    public void getDeviceCustomizeConfig(int psw,int groupId, int address) {
        Logger.d("获取设备自定义配置信息====>" + address);
        // The address is logged in decimal here, unlike the hex used by most other log lines.
        BleMeshSDK.getInstance().getDeviceCustomizeConfig(psw,groupId, address);
    }


    //获取进入休眠剩余时间
    @JSMethod(uiThread = true)
    public void getEnterSleepRemainningTime(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getEnterSleepRemainningTime(psw,groupId, address);
    }


    //设置设备自定义配置
    @JSMethod(uiThread = true)
    public void setDeviceCustomizeConfig(int psw,int groupId, int address, int numberId, int modelNumber, int paramNumber) {
        // The numberId, modelNumber and paramNumber values are forwarded in this order.
        BleMeshSDK.getInstance().setDeviceCustomizeConfig(psw,groupId,
                address, numberId, modelNumber, paramNumber);
    }

    //测试设备密码
    @JSMethod(uiThread = true)
    public void testDevicePassword(int psw,int groupId, int address, String oldPsw) {
        Logger.d("测试设备密码==>>" + Integer.toHexString(address));
        // oldPsw is passed as a string, separate from the int psw that leads every call.
        BleMeshSDK.getInstance().testDevicePassword(psw,groupId, address, oldPsw);
    }

    //设置设备密码
    @JSMethod(uiThread = true)
    public void setDevicePassword(int psw,int groupId, int meshAddress, String devicePwd, String newPwd) {
        Logger.d("设置密码:" + Integer.toHexString(meshAddress));
        // devicePwd and newPwd are both strings. psw and groupId are ints, as in the other calls.
        BleMeshSDK.getInstance().setDevicePassword(psw,groupId, meshAddress, devicePwd, newPwd);
    }

    //设置设备闪烁
    @JSMethod(uiThread = true)
    public void setDeviceFlashing(int psw,int groupId, int address, int num) {
        // num is forwarded unchanged.
        BleMeshSDK.getInstance().setDeviceFlashing(psw,groupId, address, num);
    }

    @JSMethod(uiThread = true)
    public void pause(int psw,int groupId, int address) {
        // Exposed to JS as pause but forwards to the SDK's stopLibrary.
        BleMeshSDK.getInstance().stopLibrary(psw,groupId, address);
    }


    //通知设备加入项目成功
    @JSMethod(uiThread = true)
    public void joinProjectSuccess(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().joinProjectSuccess(psw,groupId, address);
    }

    //设备延迟进入休眠
    @JSMethod(uiThread = true)
    public void delayEnterSleep(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().delayEnterSleep(psw,groupId, address);
    }

    //设备延时关灯
    @JSMethod(uiThread = true)
    public void delayedShutdown(int psw,int groupId, int address, int msg, int ck) {
        // msg and ck are forwarded unchanged.
        BleMeshSDK.getInstance().delayedShutdown(psw,groupId, address, msg, ck);
    }

    //激活遥控配对
    @JSMethod(uiThread = true)
    public void activateRemotePair(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().activateRemotePair(psw,groupId, address);
    }


    @JSMethod(uiThread = true)
    public void setOnlineNodeNumber(int psw,int groupId, int address, int ck) {
        // ck is forwarded unchanged.
        BleMeshSDK.getInstance().setOnlineNodeNumber(psw,groupId, address, ck);
    }

    @JSMethod(uiThread = true)
    public void setSlaveAddr(int psw,int groupId, int meshAddress, int msg) {
        BleMeshSDK.getInstance().setSlaveAddr(psw,groupId, meshAddress, msg);
    }

    @JSMethod(uiThread = true)
    public void setSlaveDriveCurrent(int psw,int groupId, int meshAddress, int msg) {
        BleMeshSDK.getInstance().setSlaveDriveCurrent(psw,groupId, meshAddress, msg);
    }

    @JSMethod(uiThread = true)
    public void activateSetSlave(int psw,int groupId, int meshAddress, int msg) {
        BleMeshSDK.getInstance().activateSetSlave(psw,groupId, meshAddress, msg);
    }

    @JSMethod(uiThread = true)
    public void resetDevice(int psw,int groupId, int meshAddress, int msg) {
        Logger.d("重置==>address:" + Integer.toHexString(meshAddress) + " cmd:" + msg);
        // The address is logged in hex and the command value in decimal.
        BleMeshSDK.getInstance().resetDevice(psw,groupId, meshAddress, msg);
    }

    @JSMethod(uiThread = true)
    public void switchDevice(int psw,int groupId, int meshAddress, int state) {
        BleMeshSDK.getInstance().switchDevice(psw,groupId, meshAddress, state);
    }


    @JSMethod(uiThread = true)
    public void setBrightness(int psw,int groupId, int meshAddress, int state, int cold, int red, int green, int blue) {
        // The state and the four channel values are forwarded in this order: cold, then red, green
        // and blue.
        BleMeshSDK.getInstance().setBrightness(psw,
                groupId, meshAddress, state, cold, red, green, blue);
    }

    @JSMethod(uiThread = true)
    public void setBrightPercent(int psw,int groupId, int meshAddress, int state) {
        BleMeshSDK.getInstance().setBrightPercent(psw,groupId, meshAddress, state);
    }

    @JSMethod(uiThread = true)
    public void setDynamicMode(int psw,int groupId, int address, int index, int speed, int length, int direction, int brightness) {
        Logger.d("设置动态模式==>" + Integer.toHexString(address) + "  group==>" + groupId);
        // index, speed, length, direction and brightness are forwarded in this order.
        BleMeshSDK.getInstance().setDynamicMode(psw,groupId, address, index, speed, length,
                direction, brightness);
    }

    @JSMethod(uiThread = true)
    public void selectSlaveAddr(int psw,int groupId, int address, int mode) {
        BleMeshSDK.getInstance().selectSlaveAddr(psw,groupId, address, mode);
    }

    @JSMethod(uiThread = true)
    public void setSlaveBrightness(int psw,int groupId, int address, int power, int colorBrightness, int brightness, int power1, int colorBrightness1, int brightness1, int power2, int colorBrightness2, int brightness2, int power3) {
        // Three triples of power, colorBrightness and brightness, plus a lone power3, are
        // forwarded in the same order they arrive.
        BleMeshSDK.getInstance().setSlaveBrightness(psw,groupId, address, power,
                colorBrightness, brightness,
                power1, colorBrightness1, brightness1,
                power2, colorBrightness2, brightness2,
                power3);
    }

    @JSMethod(uiThread = true)
    public void validDeviceType(int psw,int groupId, int address, int deviceType) {
        BleMeshSDK.getInstance().validDeviceType(psw,groupId, address, deviceType);
    }

    @JSMethod(uiThread = true)
    public void setBrightnessAdjust(int psw,int groupId, int address, int lightness, int adjustMode) {
        BleMeshSDK.getInstance().setBrightnessAdjust(psw,groupId, address, lightness, adjustMode);
    }

    @JSMethod(uiThread = true)
    public void setMixerMode(int psw,int groupId, int address, int mixerMode) {
        BleMeshSDK.getInstance().setMixerMode(psw,groupId, address, mixerMode);
    }


    @JSMethod(uiThread = true)
    public void setAdaptiveAdjust(int psw,int groupId, int address, int adjustMode, int number) {
        BleMeshSDK.getInstance().setAdaptiveAdjust(psw,groupId, address, adjustMode, number);
    }


    @JSMethod(uiThread = true)
    public void generalSendData(int psw,int groupId, int address, int byte1, int byte2, int byte3, int byte4, int byte5, int byte6, int byte7) {
        // The seven values stay ints here. Any narrowing to bytes happens in the SDK.
        BleMeshSDK.getInstance().generalSendData(psw,groupId, address,

                byte1,

                byte2,

                byte3,

                byte4,

                byte5,

                byte6,

                byte7);
    }


    @JSMethod(uiThread = true)
    public void setLikeLibrary(int psw,int groupId, int address, int num, int type) {
        // num and type are forwarded unchanged.
        BleMeshSDK.getInstance().setLikeLibrary(psw,groupId, address, num, type);

    }

    @JSMethod(uiThread = true)
    public void getDeviceWorkStatus(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getDeviceWorkStatus(psw,groupId, address);
    }


    @JSMethod(uiThread = true)
    public void getDeviceDate(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getDeviceDate(psw,groupId, address);
    }


    @JSMethod(uiThread = true)
    public void setDeviceDate(int psw,int groupId, int address, int time1, int time2, int time3, int time4, int time5, int time6, int time7) {

        // The seven time values are passed in the order received, and no range check is made here.
        BleMeshSDK.getInstance().setDeviceDate(psw,groupId, address, time1, time2,
                time3, time4, time5,
                time6, time7);

    }

    @JSMethod(uiThread = true)
    public void getDeviceScheduledTasks(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getDeviceScheduledTasks(psw,groupId, address);

    }


    @JSMethod(uiThread = true)
    public void setDeviceScheduledTasks(int psw,int groupId, int meshAddress, JSONArray jsonArray) {

        try {
            // The array is turned into a string and parsed back as ScheduledTask objects. Any
            // exception from the parse or from the SDK call is caught and only printed, so no
            // event is emitted and JS gets no sign of failure.
            List<ScheduledTask> taskArray = JSON.parseArray(jsonArray.toJSONString(), ScheduledTask.class);
            BleMeshSDK.getInstance().setDeviceScheduledTasks(psw,groupId, meshAddress, taskArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JSMethod(uiThread = true)
    public void getDeviceLibMask(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getDeviceLibMask(psw,groupId, address);
    }

    @JSMethod(uiThread = true)
    public void setDeviceLibMask(int psw,int groupId, int address, int byte1, int byte2) {
        // The two mask bytes are forwarded as ints.
        BleMeshSDK.getInstance().setDeviceLibMask(psw,groupId, address, byte1, byte2);
    }


    //场景号拆分为高字节和低字节发送
    @JSMethod(uiThread = true)
    public void setSceneLibrary(int psw,int groupId, int meshAddress, int location, int sceneId) {
        // Bits 8 to 15 of sceneId become the high byte and bits 0 to 7 the low byte, and higher
        // bits are discarded. For example, 300 gives high 1 and low 44. 200 gives high 0 and low
        // (byte) 200 = -56, so low bytes of 128 or more become negative.
        BleMeshSDK.getInstance().setSceneLibrary(psw,groupId, meshAddress, location, (byte) (sceneId >> 8), (byte) sceneId);
    }


    @JSMethod(uiThread = true)
    public void getDeviceLibContent(int psw,int groupId, int address, int cmd, int location) {
        Logger.d("获取设备库内容==>" + Integer.toHexString(address) + "  cmd=>" + cmd + "  location=>" + location);
        // The address is logged in hex, and cmd and location in decimal.
        BleMeshSDK.getInstance().getDeviceLibContent(psw,groupId, address, cmd, location);
    }


    @JSMethod(uiThread = true)
    public void setDeviceLikeLibContent(int psw,int groupId, int address, JSONObject object) {
        // Unlike setDeviceScheduledTasks, there is no try here, so a JSON object that does not map
        // to Library throws out of this method and nothing is sent to the SDK.
        Library library = JSON.parseObject(object.toJSONString(), Library.class);
        BleMeshSDK.getInstance().setDeviceLikeLibContent(psw,groupId, address, library);
    }


    @JSMethod(uiThread = true)
    public void setDeviceSceneLibContent(int psw,int groupId, int address, JSONObject object) {
        Library library = JSON.parseObject(object.toJSONString(), Library.class);
        // The raw JSON is logged, not the parsed Library.
        Logger.d("设置场景库====>>>%s", object.toJSONString());

        BleMeshSDK.getInstance().setDeviceSceneLibContent(psw,groupId, address, library);
    }

    @JSMethod(uiThread = true)
    public void setSlaveDeviceSceneLibContent(int psw,int groupId, int address, JSONObject object) {
        // This path follows the same parse-then-forward steps as setDeviceSceneLibContent, but
        // calls the SDK's slave variant.
        Library library = JSON.parseObject(object.toJSONString(), Library.class);
        Logger.d("设置从机场景库====>>>%s", object.toJSONString());

        BleMeshSDK.getInstance().setSlaveDeviceSceneLibContent(psw,groupId, address, library);
    }

    //获取设备工作模式
    @JSMethod(uiThread = true)
    public void getDeviceWorkMode(int psw,int groupId, int address) {
        BleMeshSDK.getInstance().getDeviceWorkMode(psw,groupId, address);
    }

    @JSMethod(uiThread = true)
    public void setScenesNameAndTime(int psw,int groupId, int meshAddress, int time1, int time2, int time3, String name) {
        // The three time values and the name are forwarded in order.
        BleMeshSDK.getInstance().setScenesNameAndTime(psw,groupId, meshAddress, time1, time2,
                time3, name);
    }

    @JSMethod(uiThread = true)
    public void setStandardConfiguration(int psw,int groupId, int address, JSONArray jsonArray) {

        // There is no try here either, so a parse failure throws out of this method and the SDK is
        // not called.
        List<SetStandardConfig> setStandardConfigArray = JSON.parseArray(jsonArray.toJSONString(), SetStandardConfig.class);

        BleMeshSDK.getInstance().setStandardConfiguration(psw,groupId, address, setStandardConfigArray);
    }

    private void log(Object object) {
        // Logs any object through Logger.d, so it goes only to the adapters added to Logger.
        Logger.d(object);
    }


    /**
     * Clears isScan before tearing down the SDK, so no code 0 event can be emitted from this
     * module afterwards, and unregisters the Bluetooth receiver if it still waits for a state
     * change. The registered JS callbacks are left in the map.
     */
    @Override
    public void destroy() {
        isScan = false;
        if (blueJSCallback != null) {
            mWXSDKInstance.getContext().unregisterReceiver(mBluetoothReceiver);
            blueJSCallback = null;
        }
        // The SDK is destroyed last, after the flag and the receiver are handled.
        BleMeshSDK.getInstance().destroy();
    }


    @JSMethod(uiThread = true)
    public void rgbToHsv(int r, int g, int b, JSCallback jsCallback) {
        // Color.RGBToHSV fills hue in degrees from 0 to less than 360, and saturation and value
        // from 0 to 1. For example, r=0, g=0, b=128 gives h=240, s=1 and v of about 0.502.
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        JSONObject object = new JSONObject();
        object.put("h", hsv[0]);
        // Only saturation is scaled to 0 to 100, and value stays between 0 and 1. In the example
        // above JS receives s=100 and v of about 0.502.
        object.put("s", hsv[1] * 100);
        object.put("v", hsv[2]);
        jsCallback.invoke(object);

    }

    @JSMethod(uiThread = true)
    public void hsvToRGB(float h, float s, float v, JSCallback jsCallback) {
        // Dividing s by 100 undoes the scaling done in rgbToHsv, and v is expected from 0 to 1 as
        // rgbToHsv returns it. For example, h=120, s=100 and v=1 become {120, 1, 1}.
        float[] hsvValues = new float[]{h, s / 100, v};
        // HSVToColor returns a packed ARGB int with alpha 255.
        int color = Color.HSVToColor(hsvValues);
        JSONObject object = new JSONObject();
        // The shifts and masks take the red, green and blue bytes and drop alpha. For the example
        // above, 0xFF00FF00 gives r=0, g=255 and b=0.
        object.put("r", (color >> 16) & 0xff);
        object.put("g", (color >> 8) & 0xff);
        object.put("b", color & 0xff);
        jsCallback.invoke(object);

    }


}
