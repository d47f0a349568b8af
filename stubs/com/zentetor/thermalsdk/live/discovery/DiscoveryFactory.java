// Stand-in for the thermal camera SDK's discovery: reports the two emulated cameras and every USB
// device the host lists.
package com.zentetor.thermalsdk.live.discovery;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.androidsdk.ThermalSdkAndroid;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.log.ThermalLog;

public final class DiscoveryFactory {

    private static final String TAG = "DiscoveryFactory";

    /**
     * Device ids of the two emulated cameras; CameraHandler looks them up by these names.
     */
    public static final String CPP_EMULATOR_ID = "C++ Emulator";
    public static final String ONE_EMULATOR_ID = "EMULATED FLIR ONE";

    private static final DiscoveryFactory INSTANCE = new DiscoveryFactory();

    private DiscoveryFactory() {
    }

    public static DiscoveryFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the cameras reachable through each interface to the listener, on the calling
     * thread, before returning. The scan is then over.
     */
    public void scan(DiscoveryEventListener listener, CommunicationInterface... interfaces) {
        for (CommunicationInterface communicationInterface : interfaces) {
            ThermalLog.d(TAG, "scan " + communicationInterface);
            switch (communicationInterface) {
                case EMULATOR:
                    listener.onCameraFound(new Identity(CommunicationInterface.EMULATOR, CPP_EMULATOR_ID, null));
                    listener.onCameraFound(new Identity(CommunicationInterface.EMULATOR, ONE_EMULATOR_ID, null));
                    break;
                case USB:
                    scanUsb(listener);
                    break;
            }
        }
    }

    /**
     * A scan ends before scan() returns, so there is nothing left running to stop.
     */
    public void stop(CommunicationInterface... interfaces) {
        for (CommunicationInterface communicationInterface : interfaces) {
            ThermalLog.d(TAG, "stop " + communicationInterface);
        }
    }

    private void scanUsb(DiscoveryEventListener listener) {
        Context context = ThermalSdkAndroid.getContext();
        if (context == null) {
            listener.onDiscoveryError(CommunicationInterface.USB, ErrorCode.SDK_NOT_INITIALISED);
            return;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            listener.onDiscoveryError(CommunicationInterface.USB, ErrorCode.USB_UNAVAILABLE);
            return;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            String name = device.getProductName() != null
                    ? device.getProductName() + " " + device.getDeviceName()
                    : device.getDeviceName();
            listener.onCameraFound(new Identity(CommunicationInterface.USB, name, device));
        }
    }
}
