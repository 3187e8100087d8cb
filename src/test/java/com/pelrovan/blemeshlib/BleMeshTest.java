package com.pelrovan.blemeshlib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.telink.ble.mesh.core.message.generic.GenericMessage;
import com.telink.ble.mesh.foundation.MeshService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the BleMesh module as the uni-app host does, with the mesh stand-in playing the device.
 */
@RunWith(RobolectricTestRunner.class)
public class BleMeshTest {
    private static final int SRC = 0x0105;
    private final MeshService mesh = MeshService.getInstance();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();
    private BleMesh bleMesh;

    @Before
    public void setUp() {
        bleMesh = new BleMesh();
        bleMesh.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        bleMesh.addCallback("page", callback());
    }

    @After
    public void tearDown() {
        bleMesh.destroy();
    }

    @Test
    public void initReportsTheNetworkAndLaterSetupsAreNotForwarded() {
        bleMesh.initBleMesh();
        assertEquals(0, last().getIntValue("code"));
        bleMesh.setupMeshNetwork(7);
        assertEquals(1, events.size());
    }

    @Test
    public void scanReportsEachFullRecordWhileScanning() {
        bleMesh.initBleMesh();
        bleMesh.startScan();
        mesh.deliverAdvertisingRecord(record(5, 9, "Lamp"), -58);
        JSONObject found = last().getJSONObject("object");
        assertEquals(1, last().getIntValue("code"));
        assertEquals("11:22:33:44:55:66", found.getString("macAddress"));
        assertEquals(0x0105, found.getIntValue("unicastAddr"));
        assertEquals(0x0302, found.getIntValue("projectID1"));
        assertEquals("Lamp", found.getString("deviceName"));
        assertEquals(-58, found.getIntValue("rssi"));

        mesh.deliverAdvertisingRecord(record(18, 9, "Lamp"), -58);
        assertEquals("", last().getJSONObject("object").getString("deviceName"));
        mesh.deliverAdvertisingRecord(record(5, 8, "Lamp"), -58);
        assertEquals("", last().getJSONObject("object").getString("deviceName"));
        int count = events.size();
        mesh.deliverAdvertisingRecord(new byte[34], -58);
        bleMesh.stopScan();
        mesh.deliverAdvertisingRecord(record(5, 9, "Lamp"), -58);
        assertEquals(count, events.size());
    }

    @Test
    public void linkComesUpOnlyWithBluetoothAndGoesDown() {
        bleMesh.initBleMesh();
        bleMesh.autoConnect();
        assertEquals(0, last().getIntValue("code"));
        BluetoothAdapter.getDefaultAdapter().enable();
        bleMesh.autoConnect();
        assertEquals(200, last().getIntValue("code"));
        bleMesh.autoConnect();
        assertEquals(200, last().getIntValue("code"));
        bleMesh.stopConnect();
        assertEquals(-1, last().getIntValue("code"));
    }

    @Test
    public void enableBluetoothAnswersTrueOnce() {
        bleMesh.isEnableBluetooth(callback());
        bleMesh.enableBluetooth(callback());
        shadowOf(Looper.getMainLooper()).idle();
        bleMesh.isEnableBluetooth(callback());
        mesh.enableBluetooth();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true, true), answers);
    }

    @Test
    public void coloursConvertBothWays() {
        bleMesh.rgbToHsv(255, 0, 0, callback());
        bleMesh.hsvToRGB(120, 100, 1, callback());
        assertEquals(JSON.parseObject("{\"h\":0.0,\"s\":100.0,\"v\":1.0}"), answers.get(0));
        assertEquals(JSON.parseObject("{\"r\":0,\"g\":255,\"b\":0}"), answers.get(1));
    }

    @Test
    public void requestsCarryTheirArgumentsAsBytes() {
        connect();
        bleMesh.getBasicDeviceInfo(0x123456, 1, SRC);
        assertSent(SRC, 0x01, 0x12, 0x34, 0x56, 1);
        bleMesh.setAPPSubscription(0x123456, 1, SRC, 0x0C001, 0x0C002, 3);
        assertSent(SRC, 0x05, 0x12, 0x34, 0x56, 1, 0xC0, 0x01, 0xC0, 0x02, 0, 3);
        bleMesh.setGroupInfo(1, 2, SRC, 4, "Hall");
        assertSent(SRC, 0x0B, 0, 0, 1, 2, 4, 4, 'H', 'a', 'l', 'l');
        bleMesh.setDevicePassword(1, 2, SRC, "A1B2C3", "00FF01");
        assertSent(SRC, 0x22, 0, 0, 1, 2, 0xA1, 0xB2, 0xC3, 0x00, 0xFF, 0x01);
        bleMesh.turnOffOrOn(0x010203, 1);
        assertSent(0xFFFF, 0x50, 1, 2, 3, 0, 1);
        bleMesh.setSceneLibrary(1, 2, SRC, 3, 300);
        assertSent(SRC, 0x37, 0, 0, 1, 2, 3, 1, 44);
        bleMesh.pause(1, 2, SRC);
        assertSent(SRC, 0x39, 0, 0, 1, 2);
        bleMesh.generalSendData(1, 2, SRC, 0x70, 2, 3, 4, 5, 6, 7);
        assertSent(SRC, 0x70, 0, 0, 1, 2, 2, 3, 4, 5, 6, 7);
        bleMesh.setDeviceScheduledTasks(1, 2, SRC,
                JSON.parseArray("[{\"enable\":1,\"week\":127,\"hour\":7,\"minute\":30,\"scene\":2}]"));
        assertSent(SRC, 0x26, 0, 0, 1, 2, 1, 1, 127, 7, 30, 2);
        bleMesh.setStandardConfiguration(1, 2, SRC, JSON.parseArray("[{\"id\":4,\"value\":9},{\"id\":5,\"value\":0}]"));
        assertSent(SRC, 0x0F, 0, 0, 1, 2, 2, 4, 9, 5, 0);
        bleMesh.setDeviceSceneLibContent(1, 2, SRC,
                JSON.parseObject("{\"location\":3,\"number\":258,\"type\":1,\"name\":\"Up\"}"));
        assertSent(SRC, 0x34, 0, 0, 1, 2, 3, 1, 2, 1, 2, 'U', 'p');
    }

    @Test
    public void nothingIsSentWhileOffline() {
        bleMesh.initBleMesh();
        int count = mesh.getSentMessages().size();
        bleMesh.getDeviceName(1, 2, SRC);
        assertEquals(count, mesh.getSentMessages().size());
    }

    private void connect() {
        bleMesh.initBleMesh();
        BluetoothAdapter.getDefaultAdapter().enable();
        bleMesh.autoConnect();
    }

    private void assertSent(int address, int... params) {
        List<GenericMessage> sent = mesh.getSentMessages();
        GenericMessage message = sent.get(sent.size() - 1);
        assertEquals(address, message.getDestinationAddress());
        assertArrayEquals(bytes(params), message.getParams());
    }

    /** Plays a node's message and returns the event it gave, as JS receives it. */
    private JSONObject reply(int... params) {
        mesh.deliverMeshMessage(SRC, bytes(params));
        return last();
    }

    private JSONObject last() {
        return events.get(events.size() - 1);
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** A scan record: MAC at 22..27, unicast 0x0105, project 0x0302, then name length and type. */
    private static byte[] record(int nameLength, int type, String name) {
        byte[] record = new byte[35 + name.length()];
        byte[] fields = {0x66, 0x55, 0x44, 0x33, 0x22, 0x11, 0x05, 0x01, 0x01, 0x02, 0x03, (byte) nameLength, (byte) type};
        System.arraycopy(fields, 0, record, 22, fields.length);
        System.arraycopy(name.getBytes(), 0, record, 35, name.length());
        return record;
    }

    private JSCallback callback() {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data instanceof JSONObject ? JSON.parseObject(JSON.toJSONString(data)) : data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                events.add(JSON.parseObject(JSON.toJSONString(data)));
            }
        };
    }
}
