/*
 * Runs the BleMesh module once under Robolectric, as a uni-app page would, and prints what comes
 * back. It runs the app hook and the signature check first, and stops if the check sets status 4.
 * It then gives the module a page instance and a page callback and makes Bluetooth, scan, network
 * and connect calls, with MeshService playing one advertising record and one basic-info reply.
 * Last, it prints every message the module sent, in hex.
 */
package com.pelrovan.blemeshlib;

import android.app.Activity;
import android.app.Application;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.telink.ble.mesh.core.message.generic.GenericMessage;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.util.Arrays;

import d.SignatureChecker;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IConfusionMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the uni-app host's part (app hook, signature check, module on a page, a JS
 * callback) and calls the plug-in as a page would. Run with: mvn -q test -Dtest=BleMeshExample
 */
@RunWith(RobolectricTestRunner.class)
public class BleMeshExample {

    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        // Runs the app hook before anything touches the module.
        new BleMeshAppProxy().onCreate(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostApp app = new HostApp();
        // The check writes its verdict into app.status through setStatus; HostApp starts at 0.
        SignatureChecker.check(activity, app);
        if (app.status == 4) {
            System.out.println("the signature check stopped the app");
            return;
        }

        BleMesh bleMesh = new BleMesh();
        // Gives the module the activity as its page, through which it reaches a Context.
        bleMesh.mWXSDKInstance = new WXSDKInstance(activity);
        bleMesh.addCallback("page", print("event"));

        bleMesh.isEnableBluetooth(print("isEnableBluetooth"));
        bleMesh.enableBluetooth(print("enableBluetooth"));
        // Drains the main looper so work queued by enableBluetooth runs before the mesh starts.
        shadowOf(activity.getMainLooper()).idle();
        bleMesh.initBleMesh();
        bleMesh.startScan();
        // Plays a scan hit at RSSI -58; it reaches the page callback only because startScan ran
        // first.
        MeshService.getInstance().deliverAdvertisingRecord(advertisingRecord(), -58);
        bleMesh.setupMeshNetwork(0x123456);
        bleMesh.autoConnect();
        // Per BleMeshTest's layout, this sends command 0x01, then 0x12 0x34 0x56 and 1, to node
        // 0x0105.
        bleMesh.getBasicDeviceInfo(0x123456, 1, 0x0105);
        // The device's answer: type 0x0105, icon 2, leftIcon 0x0A, operational 0x3C, psw 0, config 0xC5, cks 0x77.
        MeshService.getInstance().deliverMeshMessage(0x0105, new byte[]{0x01, 0x01, 0x05, 0x02, 0x0A, 0x3C, 0x00, (byte) 0xC5, 0x77});
        bleMesh.rgbToHsv(255, 128, 0, print("rgbToHsv"));

        // Prints each sent message's destination in hex and its parameter bytes as space-separated
        // hex.
        for (GenericMessage message : MeshService.getInstance().getSentMessages()) {
            System.out.println("sent to 0x" + Integer.toHexString(message.getDestinationAddress())
                    + ": " + Arrays.bytesToHexString(message.getParams(), " "));
        }
    }

    /** A scanned record: MAC at 22..27, unicast 0x0105, project sign 1, project 2, name "Lamp". */
    private static byte[] advertisingRecord() {
        byte[] record = new byte[40];
        // After the MAC, 0x05 0x01 give unicast 0x0105 low byte first; name length 0x05 counts
        // type byte 0x09 plus four letters, ending at index 38 of the 40-byte record.
        byte[] tail = {0x66, 0x55, 0x44, 0x33, 0x22, 0x11, 0x05, 0x01, 0x01, 0x02, 0x00, 0x05, 0x09, 'L', 'a', 'm', 'p'};
        System.arraycopy(tail, 0, record, 22, tail.length);
        return record;
    }

    /**
     * The host's running app. Its confusion manager decodes nothing: each hidden string comes back
     * as it is.
     */
    private static class HostApp implements IApp {
        byte status;

        @Override
        public IConfusionMgr getConfusionMgr() {
            return new IConfusionMgr() {
                @Override
                public String decryptStr(String str) {
                    return str;
                }

                @Override
                public String decodeString(String str, boolean flag, int key) {
                    return str;
                }

                @Override
                public String getODS() {
                    return "";
                }
            };
        }

        @Override
        public String obtainAppId() {
            return "__UNI__EXAMPLE";
        }

        @Override
        public void setStatus(byte status) {
            this.status = status;
        }
    }

    /**
     * Both methods print, so one-shot answers and kept-alive page events show in the same "name:
     * data" form.
     */
    private static JSCallback print(String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + ": " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println(name + ": " + data);
            }
        };
    }
}
