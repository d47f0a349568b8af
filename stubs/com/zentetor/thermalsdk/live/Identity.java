// Stand-in for the thermal camera SDK's camera identity: names a found camera and how to reach it.
package com.zentetor.thermalsdk.live;

import android.hardware.usb.UsbDevice;

public final class Identity {
    public final CommunicationInterface communicationInterface;
    public final String deviceId;
    /**
     * The device a USB camera is reached through; null for an emulated camera.
     */
    public final UsbDevice usbDevice;

    public Identity(CommunicationInterface communicationInterface, String deviceId, UsbDevice usbDevice) {
        this.communicationInterface = communicationInterface;
        this.deviceId = deviceId;
        this.usbDevice = usbDevice;
    }

    @Override
    public String toString() {
        return "Identity{deviceId='" + deviceId + "', communicationInterface=" + communicationInterface + "}";
    }
}
