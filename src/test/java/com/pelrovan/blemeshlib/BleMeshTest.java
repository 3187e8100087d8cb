/*
 * Drives the BleMesh module under Robolectric as a uni-app page would, with MeshService's
 * singleton delivering scan records and node messages and recording what the module sends. One
 * JSCallback type splits the module's two ways of answering: one-shot invoke results go to answers
 * and kept-alive page events to events, both in arrival order. Most tests call connect first, then
 * play a node's message with reply and read the event it caused, or check the newest outgoing
 * message with assertSent. setUp builds a fresh module per test and tearDown destroys it.
 */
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
import org.robolectric.RuntimeEnvironment;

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
    /**
     * Node that every played reply comes from and most requests go to; events echo it as
     * meshAddress.
     */
    private static final int SRC = 0x0105;
    /**
     * A shared singleton whose sent list may hold earlier traffic, so assertions look only at the
     * newest message or at changes in count.
     */
    private final MeshService mesh = MeshService.getInstance();
    /**
     * Page events the module pushes, in arrival order; last() reads the newest.
     */
    private final List<JSONObject> events = new ArrayList<>();
    /**
     * One-shot invoke answers in call order, read by the Bluetooth and colour tests.
     */
    private final List<Object> answers = new ArrayList<>();
    private BleMesh bleMesh;

    @Before
    public void setUp() {
        bleMesh = new BleMesh();
        bleMesh.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // Registered under page so that pushed events land in events.
        bleMesh.addCallback("page", callback());
    }

    @After
    public void tearDown() {
        // Runs after every test; the Bluetooth test also calls it directly to check that receivers
        // are released.
        bleMesh.destroy();
    }

    @Test
    public void initReportsTheNetworkAndLaterSetupsAreNotForwarded() {
        bleMesh.initBleMesh();
        assertEquals(0, last().getIntValue("code"));
        bleMesh.setupMeshNetwork(7);
        // A later setupMeshNetwork adds no event, so init's code 0 event stays the only one.
        assertEquals(1, events.size());
    }

    @Test
    public void scanReportsEachFullRecordWhileScanning() {
        bleMesh.initBleMesh();
        bleMesh.startScan();
        // Name length 5 covers type byte 9 plus four letters, so the name is read; the event
        // carries code 1.
        mesh.deliverAdvertisingRecord(record(5, 9, "Lamp"), -58);
        JSONObject found = last().getJSONObject("object");
        assertEquals(1, last().getIntValue("code"));
        // MAC bytes 0x66..0x11 at 22..27 are reported in reverse order.
        assertEquals("11:22:33:44:55:66", found.getString("macAddress"));
        // Bytes 0x05 0x01, read low byte first, give 0x0105; 0x02 0x03 likewise give project
        // 0x0302.
        assertEquals(0x0105, found.getIntValue("unicastAddr"));
        assertEquals(0x0302, found.getIntValue("projectID1"));
        assertEquals("Lamp", found.getString("deviceName"));
        assertEquals(-58, found.getIntValue("rssi"));

        // Length 18 runs past the 39-byte record, and type 8 below is not the name type; both
        // still report the device, with an empty name.
        mesh.deliverAdvertisingRecord(record(18, 9, "Lamp"), -58);
        assertEquals("", last().getJSONObject("object").getString("deviceName"));
        mesh.deliverAdvertisingRecord(record(5, 8, "Lamp"), -58);
        assertEquals("", last().getJSONObject("object").getString("deviceName"));
        // After this, neither a 34-byte record, shorter than any record() builds, nor a hit after
        // stopScan may add an event.
        int count = events.size();
        mesh.deliverAdvertisingRecord(new byte[34], -58);
        bleMesh.stopScan();
        mesh.deliverAdvertisingRecord(record(5, 9, "Lamp"), -58);
        assertEquals(count, events.size());
    }

    @Test
    public void linkComesUpOnlyWithBluetoothAndGoesDown() {
        bleMesh.initBleMesh();
        // With the adapter off, autoConnect reports code 0 rather than a link.
        bleMesh.autoConnect();
        assertEquals(0, last().getIntValue("code"));
        BluetoothAdapter.getDefaultAdapter().enable();
        bleMesh.autoConnect();
        // With the adapter on, the link comes up as code 200, and a repeat autoConnect reports 200
        // again.
        assertEquals(200, last().getIntValue("code"));
        bleMesh.autoConnect();
        assertEquals(200, last().getIntValue("code"));
        bleMesh.stopConnect();
        // stopConnect reports the link down as code -1.
        assertEquals(-1, last().getIntValue("code"));
    }

    @Test
    public void enableBluetoothAnswersOnceAndReleasesItsReceiver() {
        // Robolectric's adapter starts off, so this answers false.
        bleMesh.isEnableBluetooth(callback());
        bleMesh.enableBluetooth(callback());
        // The true answer to enableBluetooth arrives only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        bleMesh.isEnableBluetooth(callback());
        // Switching Bluetooth on again must add no second answer for the earlier request, hence
        // exactly four entries below.
        mesh.enableBluetooth();
        shadowOf(Looper.getMainLooper()).idle();
        // With Bluetooth already on, this answers true at once.
        bleMesh.enableBluetooth(callback());
        assertEquals(List.of(false, true, true, true), answers);

        BluetoothAdapter.getDefaultAdapter().disable();
        bleMesh.enableBluetooth(callback());
        // A request left pending while Bluetooth is off must leave no receiver registered once the
        // module is destroyed.
        bleMesh.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void coloursConvertBothWays() {
        bleMesh.rgbToHsv(255, 0, 0, callback());
        bleMesh.hsvToRGB(120, 100, 1, callback());
        // Red gives hue 0, saturation 100 and value 1.0, so s runs on 0..100 and v on 0..1.
        assertEquals(JSON.parseObject("{\"h\":0.0,\"s\":100.0,\"v\":1.0}"), answers.get(0));
        assertEquals(JSON.parseObject("{\"r\":0,\"g\":255,\"b\":0}"), answers.get(1));
    }

    @Test
    public void requestsCarryTheirArgumentsAsBytes() {
        connect();
        bleMesh.getBasicDeviceInfo(0x123456, 1, SRC);
        // Command 0x01, the first argument as three big-endian bytes, then the second as one byte,
        // to the given node.
        assertSent(SRC, 0x01, 0x12, 0x34, 0x56, 1);
        bleMesh.setAPPSubscription(0x123456, 1, SRC, 0x0C001, 0x0C002, 3);
        // 0x0C001 and 0x0C002 are 0xC001 and 0xC002, sent as two big-endian bytes each; the count
        // 3 also takes two bytes.
        assertSent(SRC, 0x05, 0x12, 0x34, 0x56, 1, 0xC0, 0x01, 0xC0, 0x02, 0, 3);
        bleMesh.setGroupInfo(1, 2, SRC, 4, "Hall");
        // A small first argument still takes three bytes, 1 as 0 0 1; the name follows as its
        // length 4, then its ASCII bytes.
        assertSent(SRC, 0x0B, 0, 0, 1, 2, 4, 4, 'H', 'a', 'l', 'l');
        bleMesh.setDevicePassword(1, 2, SRC, "A1B2C3", "00FF01");
        // Each six-digit hex password becomes three bytes, A1B2C3 as 0xA1 0xB2 0xC3.
        assertSent(SRC, 0x22, 0, 0, 1, 2, 0xA1, 0xB2, 0xC3, 0x00, 0xFF, 0x01);
        bleMesh.turnOffOrOn(0x010203, 1);
        // Sent to 0xFFFF with no node argument; the second value takes two bytes, 1 as 0 1.
        assertSent(0xFFFF, 0x50, 1, 2, 3, 0, 1);
        bleMesh.setSceneLibrary(1, 2, SRC, 3, 300);
        // 300 is 0x012C, so it goes out as 1 and 44.
        assertSent(SRC, 0x37, 0, 0, 1, 2, 3, 1, 44);
        bleMesh.pause(1, 2, SRC);
        assertSent(SRC, 0x39, 0, 0, 1, 2);
        bleMesh.generalSendData(1, 2, SRC, 0x70, 2, 3, 4, 5, 6, 7);
        // The caller's command byte 0x70 is used, and each following value takes one byte.
        assertSent(SRC, 0x70, 0, 0, 1, 2, 2, 3, 4, 5, 6, 7);
        bleMesh.setDeviceScheduledTasks(1, 2, SRC,
                JSON.parseArray("[{\"enable\":1,\"week\":127,\"hour\":7,\"minute\":30,\"scene\":2}]"));
        // The count, then five bytes per task: enable, week, hour, minute, scene.
        assertSent(SRC, 0x26, 0, 0, 1, 2, 1, 1, 127, 7, 30, 2);
        bleMesh.setStandardConfiguration(1, 2, SRC, JSON.parseArray("[{\"id\":4,\"value\":9},{\"id\":5,\"value\":0}]"));
        assertSent(SRC, 0x0F, 0, 0, 1, 2, 2, 4, 9, 5, 0);
        bleMesh.setDeviceSceneLibContent(1, 2, SRC,
                JSON.parseObject("{\"location\":3,\"number\":258,\"type\":1,\"name\":\"Up\"}"));
        // Location 3, number 258 as 1 2, type 1, then name length 2 and Up.
        assertSent(SRC, 0x34, 0, 0, 1, 2, 3, 1, 2, 1, 2, 'U', 'p');
    }

    @Test
    public void nothingIsSentWhileOffline() {
        bleMesh.initBleMesh();
        int count = mesh.getSentMessages().size();
        bleMesh.getDeviceName(1, 2, SRC);
        // Without autoConnect there is no link, so getDeviceName must add nothing to the sent
        // list.
        assertEquals(count, mesh.getSentMessages().size());
    }

    @Test
    public void basicInfoReplyFollowsCreateBasicInfoRules() {
        connect();
        JSONObject event = reply(0x01, 0x01, 0x05, 0x90, 0x0A, 0x3C, 0xFF, 0xC5, 0x77);
        JSONObject info = event.getJSONObject("object");
        assertEquals(2, event.getIntValue("code"));
        assertEquals(SRC, event.getIntValue("meshAddress"));
        assertEquals(0x77, event.getIntValue("basicInfoCKS"));
        assertEquals(0x0105, info.getIntValue("deviceType"));
        // 0x90 read as a signed byte gives icon -112; 0xFF likewise gives pswStatus -1.
        assertEquals(-112, info.getIntValue("icon"));
        // leftIcon and operational come back as two upper-case hex digits.
        assertEquals("0A", info.getString("leftIcon"));
        assertEquals("3C", info.getString("operational"));
        assertEquals(-1, info.getIntValue("pswStatus"));
        // 0xC5, binary 11000101, yields customConfig 1, existSelfZone 1 and modelConfig 5.
        assertEquals(1, info.getIntValue("customConfig"));
        assertEquals(1, info.getIntValue("existSelfZone"));
        assertEquals(5, info.getIntValue("modelConfig"));
    }

    @Test
    public void detailedInfoReplyFollowsCreateDetailedInfoRules() {
        connect();
        JSONObject event = reply(0x02, 1, 12, 0xAA, 0xBB, 0xCC, 0xDD, 0xEE, 0xFF, 0xC4, 3, 2, 'M', '1', 0x07, 'A', 'c', 'e');
        JSONObject info = event.getJSONObject("object");
        assertEquals(3, event.getIntValue("code"));
        // Bytes 1 and 12 join as 1.12, and the MAC comes out in the order sent, unlike the scan
        // record.
        assertEquals("1.12", info.getString("version"));
        assertEquals("AA:BB:CC:DD:EE:FF", info.getString("macAddress"));
        // 0xC4 as a signed byte is -60.
        assertEquals(-60, info.getIntValue("rssi"));
        assertEquals("M1", info.getString("model"));
        assertEquals(1, info.getIntValue("isShowFactory"));
        assertEquals("Ace", info.getString("factory"));
        int count = events.size();
        // Model length 0x80 claims far more bytes than follow, so the reply is dropped without an
        // event.
        reply(0x02, 1, 12, 0xAA, 0xBB, 0xCC, 0xDD, 0xEE, 0xFF, 0xC4, 3, 0x80, 'M');
        assertEquals(count, events.size());
    }

    @Test
    public void resultRepliesReachJsUnderTheirCodes() {
        connect();
        // Each pair maps a command byte to the event code it must produce; 0x33 and 0x34 share 29.
        int[][] cmdToCode = {{0x05, 25}, {0x07, 18}, {0x09, 19}, {0x0B, 20}, {0x0D, 21}, {0x0F, 22}, {0x11, 23},
                {0x19, 32}, {0x22, 24}, {0x24, 26}, {0x26, 27}, {0x27, 33}, {0x31, 28}, {0x33, 29}, {0x34, 29},
                {0x35, 47}, {0x36, 30}, {0x37, 31}, {0x38, 34}, {0x40, 49}, {0x41, 50}, {0x42, 53}, {0x1D, 41}};
        for (int[] row : cmdToCode) {
            JSONObject event = reply(row[0], 0x81);
            assertEquals("cmd " + row[0], row[1], event.getIntValue("code"));
            assertEquals(SRC, event.getIntValue("meshAddress"));
            // The lone byte 0x81 is reported as 129, not as a negative byte.
            assertEquals(0x81, event.getIntValue("result"));
        }
        // Command 0x21 reports its byte under check instead of result.
        assertEquals(2, reply(0x21, 2).getIntValue("check"));
    }

    @Test
    public void fieldRepliesCarryTheirValues() {
        connect();
        assertEquals("PK-9", reply(0x03, 'P', 'K', '-', '9').getJSONObject("object").getString("productKey"));
        assertEquals(JSON.parseObject("{\"group1\":49153,\"group2\":2,\"group3\":3}"),
                reply(0x04, 0xC0, 0x01, 0, 2, 0, 3).getJSONObject("object"));
        assertEquals("Home", reply(0x06, 'H', 'o', 'm', 'e').getJSONObject("object").getString("name"));
        // The first byte, 9, is the checksum and the rest is the name.
        JSONObject name = reply(0x08, 9, 'D', 'e', 's', 'k');
        assertEquals(8, name.getIntValue("code"));
        assertEquals("Desk", name.getString("name"));
        assertEquals(9, name.getIntValue("deviceNameCKS"));
        JSONObject group = reply(0x0A, 4, 6, 'H', 'a', 'l', 'l');
        assertEquals(List.of(9, 4, "Hall", 6), List.of(group.get("code"), group.get("groupId"), group.get("gourpName"), group.get("selfZoneInfoCKS")));
        // Checksum 0x33 comes first, then mode 2.
        JSONObject mode = reply(0x1A, 0x33, 2);
        assertEquals(2, mode.getJSONObject("object").getIntValue("mode"));
        assertEquals(0x33, mode.getIntValue("workModeCKS"));
        JSONObject item = reply(0x12, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        // Single bytes by position: id1 the first, selectItem2 the fifth, inputBoxValue3 the
        // ninth.
        assertEquals(List.of(42, 1, 5, 9), List.of(item.get("code"), item.get("id1"), item.get("selectItem2"), item.get("inputBoxValue3")));
        JSONObject power = reply(0x13, 1, 2, 3, 4, 5, 6, 7);
        assertEquals(List.of(36, 1, 2, 3, 7), List.of(power.get("code"), power.get("result"), power.get("w"), power.get("ct"), power.get("staticMode")));
        JSONObject sums = reply(0x17, 1, 2, 3, 4, 5, 6);
        assertEquals(List.of(37, 1, 4, 6), List.of(sums.get("code"), sums.get("basicInfo"), sums.get("selfZoneInfo"), sums.get("favoLib")));
        JSONObject dynamic = reply(0x18, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals(List.of(38, 1, 2, 4, 9), List.of(dynamic.get("code"), dynamic.get("result"), dynamic.get("index"), dynamic.get("length"), dynamic.get("staticMode")));
        // 0x01 0x2C read high byte first is 300.
        assertEquals(300, reply(0x1C, 0x01, 0x2C).getIntValue("remainingTime"));
        assertEquals(258, reply(0x1E, 1, 2).getIntValue("sceneNumber"));
        // Each password is three bytes shown as six upper-case hex digits.
        JSONObject passwords = reply(0x20, 0x12, 0xAB, 0x0F, 0, 0, 1);
        assertEquals("12AB0F", passwords.getString("adminPassword"));
        assertEquals("000001", passwords.getString("userPassword"));
        assertEquals(JSON.parseObject("{\"year\":26,\"month\":12,\"day\":16,\"hour\":21,\"minute\":5,\"second\":9,\"week\":3}"),
                reply(0x23, 26, 12, 16, 21, 5, 9, 3).getJSONObject("object"));
        // 0x80 0x01 gives 32769, so the mask is unsigned.
        assertEquals(0x8001, reply(0x30, 0x80, 0x01).getJSONObject("object").getIntValue("mask"));
        // A bare 0x5A with no payload still yields code 44.
        assertEquals(44, reply(0x5A).getIntValue("code"));
        assertEquals(513, reply(0x5B, 2, 1).getIntValue("result"));
    }

    @Test
    public void listRepliesAreFilledFromTheirBytes() {
        connect();
        assertEquals(JSON.parseArray("[{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"Bc\"}]"),
                reply(0x0C, 2, 1, 1, 'A', 2, 2, 'B', 'c').getJSONArray("object"));
        assertEquals(JSON.parseArray("[{\"id\":4,\"value\":9}]"),
                reply(0x0E, 1, 4, 9).getJSONObject("object").getJSONArray("configs"));
        assertEquals(JSON.parseArray("[{\"id\":1,\"model\":2,\"param\":3,\"name\":\"X\"}]"),
                reply(0x10, 1, 1, 2, 3, 1, 'X').getJSONArray("object"));
        assertEquals(JSON.parseArray("[{\"enable\":1,\"week\":127,\"hour\":7,\"minute\":30,\"scene\":2}]"),
                reply(0x25, 1, 1, 127, 7, 30, 2).getJSONObject("object").getJSONArray("tasks"));
        // bootTimes 0 10 is 10 and runTimes 1 0 is 256; temperature 0xF6 is signed -10, returned
        // as a string.
        JSONObject status = reply(0x1B, 0, 10, 1, 0, 0xF6, 2, 1, 1, 'V', 0, 125, 1, 'v').getJSONObject("object");
        assertEquals(List.of(10, 256, "-10", 2, 1), List.of(status.get("bootTimes"), status.get("runTimes"),
                status.get("temp"), status.get("remoteControlQuantity"), status.get("customizeCount")));
        // Value bytes 0 125 are 125 tenths, 12.5; name and unit each carry their own length byte.
        assertEquals(JSON.parseArray("[{\"name\":\"V\",\"value\":12.5,\"unit\":\"v\"}]"), status.getJSONArray("customizes"));

        String entry = "[{\"location\":3,\"number\":258,\"type\":1,\"name\":\"Up\",\"mask\":0}]";
        // The byte after 0x32 picks the list: 0 gives code 16 with checksum 0x44, count 1, then
        // location, number 258, type, name length and name.
        JSONObject like = reply(0x32, 0, 0x44, 1, 3, 1, 2, 1, 2, 'U', 'p');
        assertEquals(List.of(16, 0x44), List.of(like.get("code"), like.get("favoLibCKS")));
        // mask is not in the bytes and comes back as 0.
        assertEquals(JSON.parseArray(entry), like.getJSONArray("object"));
        // List type 1 with no entries reports only its checksum, under sceneLibCKS.
        assertEquals(0x45, reply(0x32, 1, 0x45, 0).getIntValue("sceneLibCKS"));
        JSONObject slave = reply(0x32, 2, 0x46, 1, 3, 1, 2, 1, 2, 'U', 'p');
        // List type 2 uses the same entry layout, under code 46.
        assertEquals(46, slave.getIntValue("code"));
        assertEquals(JSON.parseArray(entry), slave.getJSONArray("object"));
    }

    @Test
    public void slaveStatusComesWholeOrInParts() {
        connect();
        // power, w and ct, then four channels of three bytes each: channel 1 is 4 5 6 and channel
        // 4 is 13 14 15.
        JSONObject whole = reply(0x14, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
        assertEquals(List.of(48, 1, 2, 3, 4, 8, 13, 15), List.of(whole.get("code"), whole.get("power"), whole.get("w"),
                whole.get("ct"), whole.get("power1"), whole.get("w2"), whole.get("power4"), whole.get("ct4")));
        // Part one carries the head plus channels 1 and 2; part two carries channels 3 and 4.
        JSONObject part1 = reply(0x15, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals(List.of(51, 1, 2, 6, 8), List.of(part1.get("code"), part1.get("power"), part1.get("w"), part1.get("ct1"), part1.get("w2")));
        JSONObject part2 = reply(0x16, 10, 11, 12, 13, 14, 15);
        assertEquals(List.of(52, 11, 12, 14, 15), List.of(part2.get("code"), part2.get("w3"), part2.get("ct3"), part2.get("w4"), part2.get("ct4")));
    }

    @Test
    public void devicesOwnMessagesReachJs() {
        connect();
        assertEquals(3, reply(0x60, 3).getIntValue("keyStatus"));
        // Voltage 0 230, current 1 2 and power 3 0xE8 are two-byte high-first values, giving 230,
        // 258 and 1000; decimals and the factor are single bytes.
        JSONObject input = reply(0x61, 0, 230, 5, 0x01, 0x02, 0x03, 0xE8, 7, 95);
        assertEquals(List.of(101, 230, 5, 258, 1000, 7, 95), List.of(input.get("code"), input.get("voltage"), input.get("voltageDecimal"),
                input.get("current"), input.get("power"), input.get("powerDecimal"), input.get("powerFactor")));
        // Each output voltage is two bytes plus a decimal byte; current 1 0 is 256.
        JSONObject output = reply(0x62, 0, 24, 1, 0, 12, 2, 0, 11, 3, 0x01, 0x00);
        assertEquals(List.of(102, 24, 1, 12, 2, 11, 3, 256), List.of(output.get("code"), output.get("outVoltage"), output.get("outVoltageDecimal"),
                output.get("outCH1Voltage"), output.get("outCH1VoltageDecimal"), output.get("outCH2Voltage"),
                output.get("outCH2VoltageDecimal"), output.get("outCurrent")));
        assertEquals(0x1234, reply(0x63, 0x12, 0x34).getIntValue("deviceID"));
        assertEquals(39, reply(0x64).getIntValue("code"));
    }

    @Test
    public void unknownOrShortMessagesAreDropped() {
        connect();
        // Each message below is of unknown type, too short for its command or shorter than its own
        // count, so none may add an event.
        int count = events.size();
        reply(0x7F, 1);
        reply(0x13, 1, 2, 3);
        reply(0x01, 0x01, 0x05, 0x90);
        reply(0x04, 0, 1, 0);
        reply(0x0C, 2, 1, 1, 'A');
        reply(0x32, 3, 0x44, 0);
        reply();
        assertEquals(count, events.size());
    }

    /**
     * Bluetooth is enabled before autoConnect, which with the adapter off reports code 0 instead
     * of a link.
     */
    private void connect() {
        bleMesh.initBleMesh();
        BluetoothAdapter.getDefaultAdapter().enable();
        bleMesh.autoConnect();
    }

    /**
     * Checks only the newest sent message: its destination and its exact parameter bytes.
     */
    private void assertSent(int address, int... params) {
        List<GenericMessage> sent = mesh.getSentMessages();
        GenericMessage message = sent.get(sent.size() - 1);
        assertEquals(address, message.getDestinationAddress());
        assertArrayEquals(bytes(params), message.getParams());
    }

    /** Plays a node's message and returns the event it gave, as JS receives it. */
    private JSONObject reply(int... params) {
        // If the module drops the message, last() returns the earlier event, so drop tests compare
        // counts instead.
        mesh.deliverMeshMessage(SRC, bytes(params));
        return last();
    }

    private JSONObject last() {
        return events.get(events.size() - 1);
    }

    /**
     * Narrows each int to a byte, so 0xC4 can be written unsigned and values above 255 keep only
     * their low eight bits.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** A scan record: MAC at 22..27, unicast 0x0105, project 0x0302, then name length and type. */
    private static byte[] record(int nameLength, int type, String name) {
        // 35 bytes plus the name: fixed fields at 22..34, with length and type at 33 and 34, and
        // the name from 35.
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
                // JSONObjects are copied through a JSON round trip; other answers, such as
                // Booleans, are kept as they are.
                answers.add(data instanceof JSONObject ? JSON.parseObject(JSON.toJSONString(data)) : data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // Each page event becomes a JSONObject for field access.
                events.add(JSON.parseObject(JSON.toJSONString(data)));
            }
        };
    }
}
