// Stand-in for the thermal camera SDK's USB permission helper: asks the host's UsbManager for the
// user's permission to use a USB camera.
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;

public class UsbPermissionHandler {

    /**
     * The broadcast that carries the user's answer (UsbManager.EXTRA_PERMISSION_GRANTED), sent to
     * this app's package only.
     */
    public static final String ACTION_USB_PERMISSION = "com.zentetor.thermalsdk.USB_PERMISSION";

    public interface UsbPermissionListener {

        enum ErrorType {
            /** The identity is not a USB camera. */
            NOT_A_USB_CAMERA,
            /** The host has no USB service. */
            NO_USB_SERVICE
        }

        void permissionGranted(Identity identity);

        void permissionDenied(Identity identity);

        void error(ErrorType errorType, Identity identity);
    }

    /**
     * @return true for a camera reached over USB.
     */
    public static boolean isFlirOne(Identity identity) {
        return identity != null && identity.communicationInterface == CommunicationInterface.USB;
    }

    /**
     * Calls permissionGranted at once when the app already holds the permission for the
     * identity's device. Otherwise asks the user; the answer arrives as ACTION_USB_PERMISSION and
     * calls permissionGranted or permissionDenied then.
     */
    public void requestFlirOnePermisson(final Identity identity, Context context, final UsbPermissionListener listener) {
        if (!isFlirOne(identity) || identity.usbDevice == null) {
            listener.error(UsbPermissionListener.ErrorType.NOT_A_USB_CAMERA, identity);
            return;
        }
        final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            listener.error(UsbPermissionListener.ErrorType.NO_USB_SERVICE, identity);
            return;
        }
        if (usbManager.hasPermission(identity.usbDevice)) {
            listener.permissionGranted(identity);
            return;
        }

        final Context appContext = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            @SuppressWarnings("deprecation")
            public void onReceive(Context c, Intent intent) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // An answer about another device belongs to another request.
                if (device != null && !device.equals(identity.usbDevice)) {
                    return;
                }
                appContext.unregisterReceiver(this);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                        || usbManager.hasPermission(identity.usbDevice)) {
                    listener.permissionGranted(identity);
                } else {
                    listener.permissionDenied(identity);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }

        // The system adds the device and the answer to the intent, so it must stay mutable.
        Intent answer = new Intent(ACTION_USB_PERMISSION).setPackage(appContext.getPackageName());
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, answer, flags);
        usbManager.requestPermission(identity.usbDevice, pendingIntent);
    }
}
