/*
 * Generic mesh message sent to a destination address with a given payload length, always reporting
 * the APP_TO_DEVICE opcode.
 */
package com.pelrovan.blemeshlib.message;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.generic.GenericMessage;

public class GetDeviceMessage extends GenericMessage {

    public GetDeviceMessage(int destAddr, int dataLen) {
        super(destAddr, dataLen);
    }

    @Override
    public int getOpcode() {
        return Opcode.APP_TO_DEVICE.value;
    }
}
