package com.telink.ble.mesh.core.message.generic;

/**
 * Stand-in for the mesh stack's message: a destination address and params of a fixed length.
 */
public abstract class GenericMessage {
    private final int destinationAddress;
    private final byte[] params;

    public GenericMessage(int destinationAddress, int dataLen) {
        this.destinationAddress = destinationAddress;
        this.params = new byte[dataLen];
    }

    public int getDestinationAddress() {
        return destinationAddress;
    }

    /** The params themselves, for the sender to fill. */
    public byte[] getParams() {
        return params;
    }

    public abstract int getOpcode();
}
