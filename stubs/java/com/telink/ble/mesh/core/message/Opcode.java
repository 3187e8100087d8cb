package com.telink.ble.mesh.core.message;

/**
 * Stand-in for the mesh stack's opcodes: only the vendor opcode that carries the app's messages.
 */
public enum Opcode {
    APP_TO_DEVICE(0xE00211);

    public final int value;

    Opcode(int value) {
        this.value = value;
    }
}
