// Stand-in for the thermal camera SDK's camera: an emulated thermal camera that streams frames of
// EmulatedScene about eight times a second.
package com.zentetor.thermalsdk.live;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.androidsdk.ThermalSdkAndroid;
import com.zentetor.thermalsdk.image.EmulatedScene;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.streaming.ThermalImageStreamListener;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {

    private static final String TAG = "Camera";

    /**
     * Frame size of every camera here, upright (portrait) as the sensor delivers it.
     */
    static final int FRAME_WIDTH = 120;
    static final int FRAME_HEIGHT = 160;

    /**
     * Time between two frames: eight frames a second.
     */
    static final long FRAME_MILLIS = 125;

    public interface Consumer<T> {
        void accept(T t);
    }

    private Identity identity;
    private ConnectionStatusListener connectionStatusListener;
    private volatile boolean connected;

    /**
     * The camera's live image. Each frame replaces its temperatures; its palette, unit and fusion
     * settings stay from frame to frame.
     */
    private ThermalImage liveImage;

    private final List<ThermalImageStreamListener> streamListeners = new CopyOnWriteArrayList<>();
    private volatile Thread streamThread;

    /**
     * @throws IOException when already connected, or when a USB camera is no longer attached or
     *                     the app lacks the user's permission for it.
     */
    public synchronized void connect(Identity identity, ConnectionStatusListener connectionStatusListener, ConnectParameters connectParameters) throws IOException {
        if (connected) {
            throw new IOException("already connected to " + this.identity.deviceId);
        }
        if (identity.communicationInterface == CommunicationInterface.USB) {
            UsbManager usbManager = usbManager();
            if (usbManager == null || identity.usbDevice == null || !isAttached(usbManager, identity)) {
                throw new IOException("USB camera " + identity.deviceId + " is not attached");
            }
            if (!usbManager.hasPermission(identity.usbDevice)) {
                throw new IOException("no USB permission for " + identity.deviceId);
            }
        }
        this.identity = identity;
        this.connectionStatusListener = connectionStatusListener;
        liveImage = EmulatedScene.open(FRAME_WIDTH, FRAME_HEIGHT);
        connected = true;
        ThermalLog.d(TAG, "connected " + identity);
    }

    public synchronized void disconnect() {
        stopStream();
        close();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * @return true while a stream is running.
     */
    public boolean isGrabbing() {
        return streamThread != null;
    }

    /**
     * Calls the listener's onImageReceived on the stream's own thread for each new frame.
     *
     * @throws IllegalStateException when not connected.
     */
    public synchronized void subscribeStream(ThermalImageStreamListener listener) {
        if (!connected) {
            throw new IllegalStateException("not connected");
        }
        streamListeners.add(listener);
        if (streamThread == null) {
            Thread thread = new Thread(this::stream, "thermal-stream");
            // A stream left running does not keep the process alive.
            thread.setDaemon(true);
            streamThread = thread;
            thread.start();
        }
    }

    public synchronized void unsubscribeStream(ThermalImageStreamListener listener) {
        streamListeners.remove(listener);
        if (streamListeners.isEmpty()) {
            stopStream();
        }
    }

    public synchronized void unsubscribeAllStreams() {
        streamListeners.clear();
        stopStream();
    }

    /**
     * Hands the consumer the live image holding the current frame, when the listener is
     * subscribed to this connected camera; does nothing otherwise. The image is only valid inside
     * accept.
     */
    public synchronized void withImage(ThermalImageStreamListener listener, Consumer<ThermalImage> consumer) {
        if (!connected || !streamListeners.contains(listener)) {
            return;
        }
        EmulatedScene.capture(liveImage);
        consumer.accept(liveImage);
    }

    /**
     * Ends the stream without waiting for it: its thread sees it is no longer the stream thread
     * and returns.
     */
    private void stopStream() {
        Thread thread = streamThread;
        streamThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    private synchronized void close() {
        connected = false;
        if (liveImage != null) {
            liveImage.close();
            liveImage = null;
        }
    }

    private void stream() {
        Thread me = Thread.currentThread();
        while (streamThread == me) {
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            if (streamThread != me) {
                return;
            }
            if (identity.communicationInterface == CommunicationInterface.USB) {
                UsbManager usbManager = usbManager();
                if (usbManager == null || !isAttached(usbManager, identity)) {
                    lost();
                    return;
                }
            }
            for (ThermalImageStreamListener listener : streamListeners) {
                try {
                    listener.onImageReceived();
                } catch (RuntimeException e) {
                    // A failing listener does not end the stream.
                    ThermalLog.e(TAG, "onImageReceived failed: " + e);
                }
            }
        }
    }

    /**
     * The USB camera went away while streaming: the connection ends and the listener is told.
     */
    private void lost() {
        ConnectionStatusListener listener;
        synchronized (this) {
            streamListeners.clear();
            streamThread = null;
            close();
            listener = connectionStatusListener;
        }
        ThermalLog.e(TAG, "lost " + identity);
        if (listener != null) {
            listener.onDisconnected(ErrorCode.DEVICE_LOST);
        }
    }

    private static UsbManager usbManager() {
        Context context = ThermalSdkAndroid.getContext();
        return context != null ? (UsbManager) context.getSystemService(Context.USB_SERVICE) : null;
    }

    private static boolean isAttached(UsbManager usbManager, Identity identity) {
        return usbManager.getDeviceList().containsKey(identity.usbDevice.getDeviceName());
    }
}
