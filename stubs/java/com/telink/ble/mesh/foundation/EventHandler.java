package com.telink.ble.mesh.foundation;

/**
 * Stand-in for the mesh stack's event handler: what MeshService reports to the app.
 */
public interface EventHandler {
    /** The mesh network is set up. */
    void onNetworkInfoUpdate();

    /** An advertising record was scanned. */
    void onAdvertisingRecord(byte[] record, int rssi);

    /** The link to the mesh came up (true) or went down (false). */
    void onConnectionChanged(boolean online);

    /** A node sent a message. */
    void onMeshMessage(int src, byte[] params);
}
