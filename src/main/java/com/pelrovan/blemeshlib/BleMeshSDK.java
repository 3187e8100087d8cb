/*
 * Connects an app to MeshService through one singleton that registers itself as the service's
 * EventHandler. Each public request call becomes a byte message sent to one mesh node, and each
 * event from the service becomes a call on the single OnDeviceMessageListener. Incoming node
 * messages go from onMeshMessage into a Reader, and dispatch picks the layout by the first byte.
 * Every outgoing call goes through send, which writes the same five-byte header before its
 * arguments. The network password is kept in SpUtils so that init can restore it. init must run
 * before any other call, and a listener must be set before events arrive, since every handler
 * calls it directly.
 */
package com.pelrovan.blemeshlib;

import android.content.Context;
import android.util.Log;

import com.pelrovan.blemeshlib.message.GetDeviceMessage;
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
import com.telink.ble.mesh.foundation.EventHandler;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.util.Arrays;
import com.telink.ble.mesh.util.SpUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns each BleMesh call into one mesh message to a device, and each event of MeshService into
 * one OnDeviceMessageListener call. Requests are [cmd][psw u24][groupId][arguments], with u16 and
 * u24 values high byte first and strings as a length byte then UTF-8.
 */
public class BleMeshSDK implements EventHandler {
    private static final String TAG = "BleMeshSDK";
    /**
     * Key under which setupMeshNetwork stores the password and from which init reads it back.
     */
    private static final String KEY_NETWORK_PASSWORD = "mesh_network_password";
    /**
     * Destination of setOffOrOn: the sixteen-bit address with every bit set.
     */
    private static final int ALL_NODES = 0xFFFF;
    /** An advertising record shorter than this does not hold DeviceInfo's scan layout. */
    private static final int MIN_RECORD_LENGTH = 35;
    /**
     * Created eagerly with the class, so getInstance always returns this same object.
     */
    private static final BleMeshSDK INSTANCE = new BleMeshSDK();

    /**
     * The single receiver of every event; setting a new one replaces the old one.
     */
    private OnDeviceMessageListener listener;

    public static BleMeshSDK getInstance() {
        return INSTANCE;
    }

    public void setOnDeviceMessageListener(OnDeviceMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters here: SpUtils must be initialised before getInt reads the stored password, and
     * MeshService must hold this handler before the network is set up, so that its events reach
     * the listener.
     */
    public void init(Context context) {
        SpUtils.init(context);
        MeshService.getInstance().init(context, this);
        MeshService.getInstance().setupMeshNetwork(SpUtils.getInt(KEY_NETWORK_PASSWORD));
    }

    public void setupMeshNetwork(int password) {
        // Stored before the network is set up, so the next init restores the same password.
        SpUtils.putInt(KEY_NETWORK_PASSWORD, password);
        MeshService.getInstance().setupMeshNetwork(password);
    }

    public void startScan() {
        MeshService.getInstance().startScan();
    }

    public void stopScan() {
        MeshService.getInstance().stopScan();
    }

    public void autoConnect() {
        MeshService.getInstance().autoConnect();
    }

    public void stopConnect() {
        // Stopping only puts the service idle; destroy is what clears it.
        MeshService.getInstance().idle();
    }

    public void destroy() {
        MeshService.getInstance().clear();
    }

    @Override
    public void onNetworkInfoUpdate() {
        listener.onNetworkInfoUpdate();
    }

    @Override
    public void onAdvertisingRecord(byte[] record, int rssi) {
        // Checked before DeviceInfo parses the record, so a short record only gives a warning and
        // no onDeviceFound.
        if (record.length < MIN_RECORD_LENGTH) {
            Log.w(TAG, "advertising record too short: " + record.length);
            return;
        }
        DeviceInfo deviceInfo = DeviceInfo.createDeviceInfo(record);
        deviceInfo.setRssi(rssi);
        listener.onDeviceFound(deviceInfo);
    }

    @Override
    public void onConnectionChanged(boolean online) {
        if (online) {
            listener.onConnect();
        } else {
            listener.onDisconnect();
        }
    }

    /**
     * Dispatches a node's message on params[0]. An unknown cmd, or a message too short for its
     * layout, is logged and dropped.
     */
    @Override
    public void onMeshMessage(int src, byte[] params) {
        // dispatch returns false for a cmd it does not know. The catch also covers
        // ArrayIndexOutOfBoundsException from Reader.u8 and Reader.at, so any read past the end
        // ends here, including on an empty params array. Every field is read before its listener
        // call, so a short message never reaches the listener.
        try {
            if (!dispatch(src, new Reader(params))) {
                Log.w(TAG, "unknown message from " + Integer.toHexString(src) + " dropped");
            }
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "message from " + Integer.toHexString(src) + " too short, dropped");
        }
    }

    /**
     * Returns true whenever the cmd byte is known, even when the message is then dropped, as 0x02
     * does with a null result. Bytes left after the fields a case reads are ignored.
     */
    private boolean dispatch(int src, Reader r) {
        int cmd = r.u8();
        switch (cmd) {
            case 0x01: {
                // at(8) counts from the cmd byte and does not move pos, and createBasicInfo
                // receives the whole array, cmd byte included.
                int basicInfoCKS = r.at(8);
                DeviceInfo info = DeviceInfo.createBasicInfo(r.data);
                listener.onDeviceBasicInfo(src, info, basicInfoCKS);
                return true;
            }
            case 0x02: {
                // A null result is logged here and still counts as known, so onMeshMessage does
                // not also log it as unknown.
                DeviceInfo info = DeviceInfo.createDetailedInfo(r.data);
                if (info == null) {
                    Log.w(TAG, "detailed info from " + Integer.toHexString(src) + " unreadable, dropped");
                } else {
                    listener.onDeviceDetailInfo(src, info);
                }
                return true;
            }
            case 0x03: {
                DeviceInfo info = new DeviceInfo();
                // text() takes every byte after the cmd, so a message holding only the cmd gives
                // an empty product key.
                info.setProductKey(r.text());
                listener.onDeviceProductKey(src, info);
                return true;
            }
            case 0x04: {
                Project project = new Project();
                project.setGroup1(r.u16());
                project.setGroup2(r.u16());
                project.setGroup3(r.u16());
                listener.onSubscriptionMsg(src, project);
                return true;
            }
            // Single-byte replies like this pass one status byte to the int overload of the same
            // listener method that the matching read reply uses.
            case 0x05: listener.onSubscriptionMsg(src, r.u8()); return true;
            case 0x06: {
                Project project = new Project();
                project.setName(r.text());
                listener.onProjectName(src, project);
                return true;
            }
            case 0x07: listener.onProjectName(src, r.u8()); return true;
            case 0x08: {
                int cks = r.u8();
                listener.onDeviceName(src, r.text(), cks);
                return true;
            }
            case 0x09: listener.onDeviceName(src, r.u8()); return true;
            case 0x0A: {
                int groupId = r.u8();
                int cks = r.u8();
                listener.onGroupInfo(src, groupId, r.text(), cks);
                return true;
            }
            case 0x0B: listener.onGroupInfo(src, r.u8()); return true;
            case 0x0C: {
                List<DeviceModel> models = new ArrayList<>();
                // A count byte comes first; a count of 0 delivers an empty list. Each entry is an
                // id byte followed by a length-prefixed name.
                for (int n = r.u8(); n > 0; n--) {
                    DeviceModel model = new DeviceModel();
                    model.setId(r.u8());
                    model.setName(r.str());
                    models.add(model);
                }
                listener.onDeviceModel(src, models);
                return true;
            }
            case 0x0D: listener.onDeviceMode(src, r.u8()); return true;
            case 0x0E: {
                List<SetStandardConfig> configs = new ArrayList<>();
                // Id and value pairs, in the same layout that setStandardConfiguration writes.
                for (int n = r.u8(); n > 0; n--) {
                    SetStandardConfig config = new SetStandardConfig();
                    config.setId(r.u8());
                    config.setValue(r.u8());
                    configs.add(config);
                }
                StandardConfiguration configuration = new StandardConfiguration();
                configuration.setConfigs(configs);
                listener.onStandardConfiguration(src, configuration);
                return true;
            }
            case 0x0F: listener.onDeviceStandardConfig(src, r.u8()); return true;
            case 0x10: {
                List<CustomizeConfig> configs = new ArrayList<>();
                for (int n = r.u8(); n > 0; n--) {
                    CustomizeConfig config = new CustomizeConfig();
                    config.setId(r.u8());
                    config.setModel(r.u8());
                    config.setParam(r.u8());
                    config.setName(r.str());
                    configs.add(config);
                }
                listener.onDeviceCustomizeConfig(src, configs);
                return true;
            }
            case 0x11: listener.onDeviceCustomizeConfig(src, r.u8()); return true;
            case 0x12:
                // Nine status bytes, passed in wire order.
                listener.onCurSelectCustomItem(src, r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8());
                return true;
            case 0x13:
                listener.onPowerAndBrightStatus(src, r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8());
                return true;
            case 0x14:
            case 0x15:
            case 0x16: {
                int[] powers = new int[5];
                int[] whites = new int[5];
                int[] cts = new int[5];
                // For 0x14, slots 0 to 4 are filled from 15 bytes. For 0x15, slots 0 to 2 are
                // filled from 9 bytes, and for 0x16, slots 3 and 4 from 6 bytes. Unfilled slots
                // stay 0, so each array always has five entries.
                int from = cmd == 0x16 ? 3 : 0;
                int to = cmd == 0x15 ? 3 : 5;
                for (int slot = from; slot < to; slot++) {
                    powers[slot] = r.u8();
                    whites[slot] = r.u8();
                    cts[slot] = r.u8();
                }
                if (cmd == 0x14) {
                    listener.onSlavePowerAndBrightStatus(src, powers, whites, cts);
                } else if (cmd == 0x15) {
                    listener.onSlavePart1PowerAndBrightStatus(src, powers, whites, cts);
                } else {
                    listener.onSlavePart2PowerAndBrightStatus(src, powers, whites, cts);
                }
                return true;
            }
            case 0x17:
                listener.onDataCheckSum(src, r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8());
                return true;
            case 0x18:
                listener.onDynamicMode(src, r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8());
                return true;
            case 0x19: listener.onDynamicSet(src, r.u8()); return true;
            case 0x1A: {
                int cks = r.u8();
                WorkMode mode = new WorkMode();
                mode.setMode(r.u8());
                listener.onDeviceWorkMode(src, mode, cks);
                return true;
            }
            case 0x1B: {
                WorkStatus status = new WorkStatus();
                status.setBootTimes(r.u16());
                status.setRunTimes(r.u16());
                // i8 keeps the sign: the byte 0xF6 gives -10, stored as "-10".
                status.setTemp(String.valueOf(r.i8()));
                status.setRemoteControlQuantity(r.u8());
                List<WorkStatus.Customize> customizes = new ArrayList<>();
                int n = r.u8();
                for (int i = 0; i < n; i++) {
                    WorkStatus.Customize customize = new WorkStatus.Customize();
                    customize.setName(r.str());
                    // The value is in tenths: the bytes 0x00 0xFB give 251, stored as 25.1f.
                    customize.setValue(r.u16() / 10f);
                    customize.setUnit(r.str());
                    customizes.add(customize);
                }
                // Equals the list size, because the loop either reads exactly n entries or throws.
                status.setCustomizeCount(n);
                status.setCustomizes(customizes);
                listener.onDeviceWorkStatus(src, status);
                return true;
            }
            case 0x1C: listener.onEnterSleepRemainingTime(src, r.u16()); return true;
            case 0x1D: listener.onIsExistTimingPlay(src, r.u8()); return true;
            case 0x1E: listener.onCurSceneNumber(src, r.u16()); return true;
            case 0x20: {
                // Two three-byte fields, read in order. Each becomes a hex string through
                // bytesToHexString with an empty separator, and the first is passed first.
                String admin = Arrays.bytesToHexString(r.bytes(3), "");
                listener.onProjectPassword(src, admin, Arrays.bytesToHexString(r.bytes(3), ""));
                return true;
            }
            case 0x21: listener.onCheckPasswork(src, r.u8()); return true;
            case 0x22: listener.onPassword(src, r.u8()); return true;
            case 0x23: {
                DeviceDate date = new DeviceDate();
                date.setYear(r.u8());
                date.setMonth(r.u8());
                date.setDay(r.u8());
                date.setHour(r.u8());
                date.setMinute(r.u8());
                date.setSecond(r.u8());
                date.setWeek(r.u8());
                listener.onDeviceDate(src, date);
                return true;
            }
            case 0x24: listener.onDate(src, r.u8()); return true;
            case 0x25: {
                List<ScheduledTask> tasks = new ArrayList<>();
                for (int n = r.u8(); n > 0; n--) {
                    ScheduledTask task = new ScheduledTask();
                    task.setEnable(r.u8());
                    task.setWeek(r.u8());
                    task.setHour(r.u8());
                    task.setMinute(r.u8());
                    task.setScene(r.u8());
                    tasks.add(task);
                }
                Timing timing = new Timing();
                timing.setTasks(tasks);
                listener.onTiming(src, timing);
                return true;
            }
            case 0x26: listener.onTiming(src, r.u8()); return true;
            case 0x27: listener.onDelayedShutdown(src, r.u8()); return true;
            case 0x30: {
                Library library = new Library();
                library.setMask(r.u16());
                listener.onLibrary(src, library);
                return true;
            }
            case 0x31: listener.onLibrary(src, r.u8()); return true;
            case 0x32: {
                // which selects the receiver. With 2 the slave callback is used; with 0 or 1,
                // onLibraryContent is used, with the flag true for 0. Any other value makes
                // dispatch return false after the entries are parsed, so the message is logged as
                // unknown.
                int which = r.u8();
                int cks = r.u8();
                List<Library> libraries = new ArrayList<>();
                // Each entry is location, u16 number, type and then a length-prefixed name, the
                // same layout that entry() writes.
                for (int n = r.u8(); n > 0; n--) {
                    Library library = new Library();
                    library.setLocation(r.u8());
                    library.setNumber(r.u16());
                    library.setType(r.u8());
                    library.setName(r.str());
                    libraries.add(library);
                }
                if (which == 2) {
                    listener.onSlaveLibraryContent(src, libraries);
                } else if (which == 0 || which == 1) {
                    listener.onLibraryContent(src, libraries, cks, which == 0);
                } else {
                    return false;
                }
                return true;
            }
            case 0x33:
            case 0x34: listener.onLibraryContent(src, r.u8()); return true;
            case 0x35: listener.onSlaveLibraryContent(src, r.u8()); return true;
            case 0x36: listener.onLikeLibrary(src, r.u8()); return true;
            case 0x37: listener.onSceneLibrary(src, r.u8()); return true;
            case 0x38: listener.onScenesNameAndTime(src, r.u8()); return true;
            case 0x40: listener.onSlaveAddr(src, r.u8()); return true;
            case 0x41: listener.onSlaveDriveCurrent(src, r.u8()); return true;
            case 0x42: listener.onActivateSetSlave(src, r.u8()); return true;
            // 0x5A and 0x64 carry no fields beyond the cmd.
            case 0x5A: listener.onActivateRemotePair(src); return true;
            case 0x5B: listener.onOnlineNodeNumber(src, r.u16()); return true;
            case 0x60: listener.onKeyStatus(src, r.u8()); return true;
            case 0x61:
                // Mixed widths: u16, u8, u16, u16, u8, u8, so 9 bytes after the cmd.
                listener.onInputParam(src, r.u16(), r.u8(), r.u16(), r.u16(), r.u8(), r.u8());
                return true;
            case 0x62:
                listener.onOutputParam(src, r.u16(), r.u8(), r.u16(), r.u8(), r.u16(), r.u8(), r.u16());
                return true;
            case 0x63: listener.onDeviceID(src, r.u16()); return true;
            case 0x64: listener.onRequestUpdateUI(src); return true;
            default:
                return false;
        }
    }

    /**
     * Reads a message's fields in order; reading past the end throws IndexOutOfBoundsException.
     */
    private static class Reader {
        /**
         * pos is the index of the next unread byte and starts at 0. Every read except at() moves
         * it forward.
         */
        final byte[] data;
        int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        int at(int index) {
            // Masking gives 0 to 255.
            return data[index] & 0xFF;
        }

        int u8() {
            return data[pos++] & 0xFF;
        }

        int i8() {
            // Without a mask the byte stays signed, -128 to 127.
            return data[pos++];
        }

        int u16() {
            // Java evaluates operands left to right, so the first byte is the high one: 0x01 0x2C
            // gives 300.
            return u8() << 8 | u8();
        }

        byte[] bytes(int length) {
            // This check is needed because copyOfRange pads with zeros instead of throwing when
            // the end goes past the array. A string longer than the bytes left therefore throws
            // like any other short read.
            if (pos + length > data.length) {
                throw new IndexOutOfBoundsException();
            }
            pos += length;
            return java.util.Arrays.copyOfRange(data, pos - length, pos);
        }

        String str() {
            // A length byte from 0 to 255, then that many UTF-8 bytes.
            return new String(bytes(u8()), StandardCharsets.UTF_8);
        }

        String text() {
            // Consumes all remaining bytes and leaves pos at the end.
            return new String(bytes(data.length - pos), StandardCharsets.UTF_8);
        }
    }

    // ---- requests ----

    public void setOffOrOn(int password, int onOff) {
        // Goes to every node address with groupId 0 and one onOff byte after the usual header.
        send(ALL_NODES, 0x50, password, 0, onOff);
    }

    public void getBasicDeviceInfo(int psw, int groupId, int address) {
        send(address, 0x01, psw, groupId);
    }

    public void getDeviceDetails(int psw, int groupId, int address) {
        send(address, 0x02, psw, groupId);
    }

    public void getDeviceProductKey(int psw, int groupId, int address) {
        send(address, 0x03, psw, groupId);
    }

    public void getAPPSubscription(int psw, int groupId, int address) {
        send(address, 0x04, psw, groupId);
    }

    public void setAPPSubscription(int psw, int groupId, int address, int g1, int g2, int g3) {
        // Each group goes as two bytes, high byte first, which matches the three u16 values that
        // the 0x04 reply reads.
        send(address, 0x05, psw, groupId, u16(g1), u16(g2), u16(g3));
    }

    public void getProgectName(int psw, int groupId, int address) {
        send(address, 0x06, psw, groupId);
    }

    public void setProgectName(int psw, int groupId, int address, String name) {
        // The name goes as a length byte followed by its UTF-8 bytes.
        send(address, 0x07, psw, groupId, name);
    }

    public void getDeviceName(int psw, int groupId, int address) {
        send(address, 0x08, psw, groupId);
    }

    public void setDeviceName(int psw, int groupId, int address, String name) {
        send(address, 0x09, psw, groupId, name);
    }

    public void getGroupInfo(int psw, int groupId, int address) {
        send(address, 0x0A, psw, groupId);
    }

    public void setGroupInfo(int psw, int groupId, int address, int newGroupId, String name) {
        send(address, 0x0B, psw, groupId, newGroupId, name);
    }

    public void getDeviceMultiModelConfig(int psw, int groupId, int address) {
        send(address, 0x0C, psw, groupId);
    }

    public void setDeviceMultiModelConfig(int psw, int groupId, int address, int mode) {
        send(address, 0x0D, psw, groupId, mode);
    }

    public void getDeviceStandardConfig(int psw, int groupId, int address) {
        send(address, 0x0E, psw, groupId);
    }

    public void setStandardConfiguration(int psw, int groupId, int address, List<SetStandardConfig> configs) {
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        // A count byte, then id and value pairs. write(int) keeps only the low eight bits, so the
        // count and every id and value must fit in 0 to 255.
        list.write(configs.size());
        for (SetStandardConfig config : configs) {
            list.write(config.getId());
            list.write(config.getValue());
        }
        send(address, 0x0F, psw, groupId, list.toByteArray());
    }

    public void getDeviceCustomizeConfig(int psw, int groupId, int address) {
        send(address, 0x10, psw, groupId);
    }

    public void setDeviceCustomizeConfig(int psw, int groupId, int address, int numberId, int modelNumber, int paramNumber) {
        send(address, 0x11, psw, groupId, numberId, modelNumber, paramNumber);
    }

    public void getCurSelectCustomItem(int psw, int groupId, int address) {
        send(address, 0x12, psw, groupId);
    }

    public void getPowerAndBrightStatus(int psw, int groupId, int address) {
        send(address, 0x13, psw, groupId);
    }

    public void getSlavePowerAndBrightStatus(int psw, int groupId, int address) {
        send(address, 0x14, psw, groupId);
    }

    public void getDataCheckSum(int psw, int groupId, int address) {
        send(address, 0x17, psw, groupId);
    }

    public void getDynamicMode(int psw, int groupId, int address) {
        send(address, 0x18, psw, groupId);
    }

    public void setDynamicMode(int psw, int groupId, int address, int index, int speed, int length, int direction, int brightness) {
        send(address, 0x19, psw, groupId, index, speed, length, direction, brightness);
    }

    public void getDeviceWorkMode(int psw, int groupId, int address) {
        send(address, 0x1A, psw, groupId);
    }

    public void getDeviceWorkStatus(int psw, int groupId, int address) {
        send(address, 0x1B, psw, groupId);
    }

    public void getEnterSleepRemainningTime(int psw, int groupId, int address) {
        send(address, 0x1C, psw, groupId);
    }

    public void getIsExistTimingPlay(int psw, int groupId, int address) {
        send(address, 0x1D, psw, groupId);
    }

    public void getCurSceneNumber(int psw, int groupId, int address) {
        send(address, 0x1E, psw, groupId);
    }

    public void getProjectPassword(int psw, int groupId, int address) {
        send(address, 0x20, psw, groupId);
    }

    public void testDevicePassword(int psw, int groupId, int address, String oldPsw) {
        // The six hex digits become three bytes after the header.
        send(address, 0x21, psw, groupId, hexPassword(oldPsw));
    }

    public void setDevicePassword(int psw, int groupId, int address, String devicePwd, String newPwd) {
        // The current password comes first and the new one second, six bytes in all.
        send(address, 0x22, psw, groupId, hexPassword(devicePwd), hexPassword(newPwd));
    }

    public void getDeviceDate(int psw, int groupId, int address) {
        send(address, 0x23, psw, groupId);
    }

    public void setDeviceDate(int psw, int groupId, int address, int time1, int time2, int time3, int time4, int time5, int time6, int time7) {
        send(address, 0x24, psw, groupId, time1, time2, time3, time4, time5, time6, time7);
    }

    public void getDeviceScheduledTasks(int psw, int groupId, int address) {
        send(address, 0x25, psw, groupId);
    }

    public void setDeviceScheduledTasks(int psw, int groupId, int address, List<ScheduledTask> tasks) {
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        // Five bytes per task, in the same order that the 0x25 reply reads them.
        list.write(tasks.size());
        for (ScheduledTask task : tasks) {
            list.write(task.getEnable());
            list.write(task.getWeek());
            list.write(task.getHour());
            list.write(task.getMinute());
            list.write(task.getScene());
        }
        send(address, 0x26, psw, groupId, list.toByteArray());
    }

    public void delayedShutdown(int psw, int groupId, int address, int msg, int ck) {
        send(address, 0x27, psw, groupId, msg, ck);
    }

    public void delayEnterSleep(int psw, int groupId, int address) {
        send(address, 0x28, psw, groupId);
    }

    public void getDeviceLibMask(int psw, int groupId, int address) {
        send(address, 0x30, psw, groupId);
    }

    public void setDeviceLibMask(int psw, int groupId, int address, int byte1, int byte2) {
        send(address, 0x31, psw, groupId, byte1, byte2);
    }

    public void getDeviceLibContent(int psw, int groupId, int address, int cmd, int location) {
        // cmd here is an argument byte after the header; the request's own cmd is 0x32.
        send(address, 0x32, psw, groupId, cmd, location);
    }

    public void setDeviceLikeLibContent(int psw, int groupId, int address, Library library) {
        // The entry layout (location, u16 number, type, name) is shared with 0x34 and 0x35.
        send(address, 0x33, psw, groupId, entry(library));
    }

    public void setDeviceSceneLibContent(int psw, int groupId, int address, Library library) {
        send(address, 0x34, psw, groupId, entry(library));
    }

    public void setSlaveDeviceSceneLibContent(int psw, int groupId, int address, Library library) {
        send(address, 0x35, psw, groupId, entry(library));
    }

    public void setLikeLibrary(int psw, int groupId, int address, int num, int type) {
        send(address, 0x36, psw, groupId, num, type);
    }

    public void setSceneLibrary(int psw, int groupId, int address, int location, int high, int low) {
        send(address, 0x37, psw, groupId, location, high, low);
    }

    public void setScenesNameAndTime(int psw, int groupId, int address, int time1, int time2, int time3, String name) {
        send(address, 0x38, psw, groupId, time1, time2, time3, name);
    }

    public void stopLibrary(int psw, int groupId, int address) {
        send(address, 0x39, psw, groupId);
    }

    public void setSlaveAddr(int psw, int groupId, int address, int msg) {
        send(address, 0x40, psw, groupId, msg);
    }

    public void setSlaveDriveCurrent(int psw, int groupId, int address, int msg) {
        send(address, 0x41, psw, groupId, msg);
    }

    public void activateSetSlave(int psw, int groupId, int address, int msg) {
        send(address, 0x42, psw, groupId, msg);
    }

    public void selectSlaveAddr(int psw, int groupId, int address, int mode) {
        send(address, 0x43, psw, groupId, mode);
    }

    public void setSlaveBrightness(int psw, int groupId, int address, int power, int colorBrightness, int brightness, int power1, int colorBrightness1, int brightness1, int power2, int colorBrightness2, int brightness2, int power3) {
        // Ten bytes, in parameter order.
        send(address, 0x44, psw, groupId, power, colorBrightness, brightness, power1, colorBrightness1, brightness1,
                power2, colorBrightness2, brightness2, power3);
    }

    public void switchDevice(int psw, int groupId, int address, int state) {
        send(address, 0x51, psw, groupId, state);
    }

    public void setBrightness(int psw, int groupId, int address, int state, int cold, int red, int green, int blue) {
        send(address, 0x52, psw, groupId, state, cold, red, green, blue);
    }

    public void setBrightPercent(int psw, int groupId, int address, int state) {
        send(address, 0x53, psw, groupId, state);
    }

    public void setBrightnessAdjust(int psw, int groupId, int address, int lightness, int adjustMode) {
        send(address, 0x54, psw, groupId, lightness, adjustMode);
    }

    public void setMixerMode(int psw, int groupId, int address, int mixerMode) {
        send(address, 0x55, psw, groupId, mixerMode);
    }

    public void setAdaptiveAdjust(int psw, int groupId, int address, int adjustMode, int number) {
        send(address, 0x56, psw, groupId, adjustMode, number);
    }

    public void setDeviceFlashing(int psw, int groupId, int address, int num) {
        send(address, 0x57, psw, groupId, num);
    }

    public void resetDevice(int psw, int groupId, int address, int msg) {
        send(address, 0x58, psw, groupId, msg);
    }

    public void joinProjectSuccess(int psw, int groupId, int address) {
        send(address, 0x59, psw, groupId);
    }

    public void activateRemotePair(int psw, int groupId, int address) {
        send(address, 0x5A, psw, groupId);
    }

    public void setOnlineNodeNumber(int psw, int groupId, int address, int ck) {
        send(address, 0x5B, psw, groupId, ck);
    }

    public void validDeviceType(int psw, int groupId, int address, int deviceType) {
        // deviceType goes as two bytes, high byte first.
        send(address, 0x5C, psw, groupId, u16(deviceType));
    }

    /**
     * byte1 is the cmd; byte2 to byte7 follow psw and groupId.
     */
    public void generalSendData(int psw, int groupId, int address, int byte1, int byte2, int byte3, int byte4, int byte5, int byte6, int byte7) {
        // For example, byte1 = 0x60 gives the header 60, psw, groupId, followed by byte2 to byte7.
        send(address, byte1, psw, groupId, byte2, byte3, byte4, byte5, byte6, byte7);
    }

    /**
     * Sends [cmd][psw u24][groupId][args] to address. An Integer argument is one byte, a String a
     * length byte then its UTF-8 bytes, a byte[] goes as it is.
     */
    private void send(int address, int cmd, int psw, int groupId, Object... args) {
        // Example: cmd 0x01, psw 0x123456 and groupId 2 give 01 12 34 56 02. Like every Integer
        // argument, cmd and groupId keep only their low eight bits, so 300 would go as 0x2C; wider
        // values must be passed as u16 arrays.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(cmd);
        out.write(u24(psw), 0, 3);
        out.write(groupId);
        for (Object arg : args) {
            if (arg instanceof Integer) {
                out.write((Integer) arg);
            } else {
                // Any argument that is not an Integer or a String is cast to byte[], so any other
                // type throws ClassCastException.
                byte[] bytes = arg instanceof String ? str((String) arg) : (byte[]) arg;
                out.write(bytes, 0, bytes.length);
            }
        }
        byte[] params = out.toByteArray();
        // The message is sized to the exact parameter length, and the bytes are then copied into
        // its params.
        GetDeviceMessage message = new GetDeviceMessage(address, params.length);
        System.arraycopy(params, 0, message.getParams(), 0, params.length);
        MeshService.getInstance().sendMeshMessage(message);
    }

    private static byte[] entry(Library library) {
        // A null name is sent as an empty string, that is, a single length byte of 0.
        byte[] name = str(library.getName() == null ? "" : library.getName());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(library.getLocation());
        // The number is written high byte first, as Reader.u16 reads it back.
        out.write(u16(library.getNumber()), 0, 2);
        out.write(library.getType());
        out.write(name, 0, name.length);
        return out.toByteArray();
    }

    /** A length byte then the UTF-8 bytes. */
    private static byte[] str(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length byte keeps only the low eight bits, so text must encode to at most 255 UTF-8
        // bytes for Reader.str to read it back whole.
        byte[] out = new byte[bytes.length + 1];
        out[0] = (byte) bytes.length;
        System.arraycopy(bytes, 0, out, 1, bytes.length);
        return out;
    }

    /** A password of six hex digits as one u24. */
    private static byte[] hexPassword(String password) {
        // "12ab34" parses to 0x12AB34 and is sent as 12 AB 34. A non-hex string throws
        // NumberFormatException, and u24 keeps only the low 24 bits of a longer value.
        return u24(Integer.parseInt(password, 16));
    }

    private static byte[] u16(int value) {
        // Keeps the low sixteen bits, high byte first: 300 gives 01 2C.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    private static byte[] u24(int value) {
        // 0x123456 gives 12 34 56.
        return new byte[]{(byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
