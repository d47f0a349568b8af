// Stand-in for the thermal camera SDK's error code: the errors this emulated device and its
// discovery can report.
package com.zentetor.thermalsdk;

public enum ErrorCode {
    /** ThermalSdkAndroid.init was not called, so there is no Context to reach the USB service. */
    SDK_NOT_INITIALISED,
    /** The host has no USB service. */
    USB_UNAVAILABLE,
    /** The USB camera was detached while connected. */
    DEVICE_LOST
}
