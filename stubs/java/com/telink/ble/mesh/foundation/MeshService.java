package com.telink.ble.mesh.foundation;

import android.app.ActivityThread;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telink.ble.mesh.core.message.generic.GenericMessage;
import com.telink.ble.mesh.util.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mesh stack's service and its radio. It keeps the state that the stack would
 * (network, scanning, link) and reports to the handler as the stack would. Its device side
 * (deliverAdvertisingRecord, deliverMeshMessage, getSentMessages) is what the radio would carry,
 * for the example and the tests to play a device.
 */
public class MeshService {
    private static final String TAG = "MeshService";
    private static final MeshService INSTANCE = new MeshService();

    private EventHandler handler;
    private boolean networkSet;
    private int networkPassword;
    private boolean scanning;
    private boolean online;
    private final List<GenericMessage> sentMessages = new ArrayList<>();

    public static MeshService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EventHandler handler) {
        this.handler = handler;
    }

    public void setupMeshNetwork(int password) {
        networkPassword = password;
        networkSet = true;
        Log.d(TAG, "mesh network set up, password " + networkPassword);
        handler.onNetworkInfoUpdate();
    }

    public boolean getOnlineStatus() {
        return online;
    }

    /** Turns the adapter on and, if it was off, announces it to the app as Android would. */
    public void enableBluetooth() {
        if (isBluetoothEnabled()) {
            return;
        }
        BluetoothAdapter.getDefaultAdapter().enable();
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        ActivityThread.currentApplication().sendBroadcast(intent);
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    /** Brings the link up at once when Bluetooth is on and a network is set up. */
    public void autoConnect() {
        if (!online && networkSet && isBluetoothEnabled()) {
            online = true;
            handler.onConnectionChanged(true);
        }
    }

    public void idle() {
        if (online) {
            online = false;
            handler.onConnectionChanged(false);
        }
    }

    /** Sends only while online; returns whether the message went out. */
    public boolean sendMeshMessage(GenericMessage message) {
        if (!online) {
            Log.w(TAG, "not online, message dropped");
            return false;
        }
        Log.d(TAG, "send to " + Integer.toHexString(message.getDestinationAddress()) + ": "
                + Arrays.bytesToHexString(message.getParams(), " "));
        sentMessages.add(message);
        return true;
    }

    /** Stops scanning and drops the link. */
    public void clear() {
        scanning = false;
        online = false;
    }

    /** Device side: an advertising record reaches the handler while scanning. */
    public void deliverAdvertisingRecord(byte[] record, int rssi) {
        if (scanning) {
            handler.onAdvertisingRecord(record, rssi);
        }
    }

    /** Device side: a node's message reaches the handler while online. */
    public void deliverMeshMessage(int src, byte[] params) {
        if (online) {
            handler.onMeshMessage(src, params);
        }
    }

    /** Device side: the messages sent so far, oldest first. */
    public List<GenericMessage> getSentMessages() {
        return sentMessages;
    }
}
