/*
 * Finds thermal cameras over the emulator and USB interfaces, records their identities, connects
 * one Camera and subscribes to its thermal image stream. Each stream notification goes through
 * withImage to handleIncomingImage. That consumer averages the four centre pixels into
 * FFLIRApp.temp, may rebuild per-palette thumbnails, and passes an IR bitmap and a visual photo
 * bitmap to the StreamDataListener that startStream stored. connect must come before startStream.
 * The methods that touch the camera field are synchronized; the identity list methods are not.
 */
package ixrelia.VrThermalVision.Flir;

import android.graphics.Bitmap;
import android.util.Log;

import com.zentetor.thermalsdk.androidsdk.image.BitmapAndroid;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.fusion.FusionMode;
import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.ConnectParameters;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.live.discovery.DiscoveryFactory;
import com.zentetor.thermalsdk.live.streaming.ThermalImageStreamListener;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles all connections against the camera
 */
public class CameraHandler {

    private static final String TAG = "CameraHandler";

    private StreamDataListener streamDataListener;
    /**
     * Both static arrays must be filled before the first frame arrives, because
     * handleIncomingImage indexes them directly.
     */
    public static List<Palette> palettes;
    public static FusionMode[] fusionModes;

    public interface DiscoveryStatus {
        void started();

        void stopped();
    }

    public interface StreamDataListener {
        void images(FrameDataHolder dataHolder);
        void images(Bitmap msxBitmap, Bitmap dcBitmap);
    }

    private Camera camera;

    /**
     * Holds identities in the order add was called, and duplicates are kept.
     */
    LinkedList<Identity> foundCameraIdentities = new LinkedList<>();

    //This will be called when there a new thermalImage ready for us to grab in the stream
    private final ThermalImageStreamListener thermalImageStreamListener = new ThermalImageStreamListener() {
        @Override
        public void onImageReceived() {
            Log.d(TAG, "onImageReceived(), we got another ThermalImage");

            // If disconnect has cleared the camera by the time this runs, withImage returns and
            // the frame is dropped.
            withImage(this, handleIncomingImage);
        }
    };

    private final Camera.Consumer<ThermalImage> handleIncomingImage = new Camera.Consumer<ThermalImage>() {
        @Override
        public void accept(ThermalImage thermalImage) {
            Log.d(TAG, "accept() called with: thermalImage = [" + thermalImage.getDescription() + "]");
            thermalImage.setTemperatureUnit(TemperatureUnit.CELSIUS);
            int cx, cy;
            // Picks the top-left corner of the central 2x2 block. For an 80x60 image, cx=39 and
            // cy=29, so the rectangle covers pixels 39-40 by 29-30.
            cx = thermalImage.getWidth() / 2 - 1;
            cy = thermalImage.getHeight() / 2 - 1;
            double[] values = thermalImage.getValues(new Rectangle(cx, cy, 2, 2));
            // Resets the running value first so the result is the mean of this frame's four
            // readings only, not an accumulation over frames.
            FFLIRApp.temp = 0;
            for (int i = 0; i != values.length; i++) FFLIRApp.temp += values[i];
            FFLIRApp.temp /= values.length;
            // Collapses curSeff to 2 for even values and 3 for odd ones, including negative odd
            // ones. The second test sees the new value, and 2 stays even. fusionModes therefore
            // needs at least four entries.
            if (FFLIRApp.curSeff % 2 == 0) FFLIRApp.curSeff = 2;
            if (FFLIRApp.curSeff % 2 != 0) FFLIRApp.curSeff = 3;
            // The fusion mode is applied and the thumbnails are rebuilt only while the update flag
            // is set. Otherwise the image keeps whatever fusion mode it already has.
            if(FFLIRApp.update) {
                thermalImage.getFusion().setFusionMode(fusionModes[FFLIRApp.curSeff]);
                // Builds one preview per palette, so FFLIRApp.paletteBitmaps needs at least
                // palettes.size() slots. The modulo never changes i here.
                for (int i = 0; i < palettes.size(); i++) {
                    thermalImage.setPalette(palettes.get(i % palettes.size()));
                    //Get a bitmap with only IR data
                    Bitmap msxBitmap = BitmapAndroid.createBitmap(thermalImage.getImage()).getBitMap();
                    // Each thumbnail is one fifth of the image size, so an 80x60 image gives
                    // 16x12.
                    FFLIRApp.paletteBitmaps[i] = Bitmap.createScaledBitmap(msxBitmap, thermalImage.getImage().width / 5, thermalImage.getImage().height / 5, true);
                }
            }
            // cureff is a 1-based palette number whose sign is ignored, so both 2 and -2 select
            // palettes.get(1). Its magnitude must lie between 1 and palettes.size().
            thermalImage.setPalette(palettes.get(Math.abs(FFLIRApp.cureff) - 1));
            //Get a bitmap with only IR data
            Bitmap msxBitmap = BitmapAndroid.createBitmap(thermalImage.getImage()).getBitMap();
            //Get a bitmap with the visual data
            Bitmap dcBitmap = BitmapAndroid.createBitmap(thermalImage.getFusion().getPhoto()).getBitMap();

            Log.d(TAG, "adding images to cache");
            // Requires startStream to have set streamDataListener before any frame is delivered.
            streamDataListener.images(msxBitmap, dcBitmap);
        }
    };

    public CameraHandler() {
        Log.d(TAG, "CameraHandler constr");
    }

    public void startDiscovery(DiscoveryEventListener discoveryEventListener, DiscoveryStatus discoveryStatus) {
        // Results reach discoveryEventListener asynchronously. started() is called as soon as the
        // scan begins, not when the first camera is found.
        DiscoveryFactory.getInstance().scan(discoveryEventListener, CommunicationInterface.EMULATOR,CommunicationInterface.USB);
        discoveryStatus.started();
    }

    public void stopDiscovery(DiscoveryStatus discoveryStatus) {
        DiscoveryFactory.getInstance().stop(CommunicationInterface.EMULATOR,CommunicationInterface.USB);
        discoveryStatus.stopped();
    }

    public synchronized void connect(Identity identity, ConnectionStatusListener connectionStatusListener) throws IOException {
        Log.d(TAG, "connect identity: " + identity);
        // A new Camera is created on every call and replaces the field.
        camera = new Camera();
        camera.connect(identity, connectionStatusListener, new ConnectParameters());
    }

    public synchronized void disconnect() {
        Log.d(TAG, "disconnect");
        if (camera == null) {
            return;
        }
        // Streams are dropped only while the camera is grabbing, then the connection is closed.
        if (camera.isGrabbing()) {
            camera.unsubscribeAllStreams();
        }
        camera.disconnect();
        // With the field cleared, later withImage, stopStream and disconnect calls return early,
        // and startStream only logs.
        camera = null;
    }

    public synchronized void startStream(StreamDataListener listener) {
        // The listener is stored before subscribing so the first frame finds it. It is stored even
        // when no connected camera exists.
        this.streamDataListener = listener;
        if (camera != null) {
            if (camera.isConnected()) {
                camera.subscribeStream(thermalImageStreamListener);
                return;
            }
        }
        Log.w(TAG, "startStream, failed, camera was null");
    }

    public synchronized void stopStream(ThermalImageStreamListener listener) {
        if (camera == null) {
            Log.w(TAG, "stopStream, failed, camera was null");
            return;
        }
        // Removes only the given listener, whereas disconnect removes all streams.
        camera.unsubscribeStream(listener);
    }

    public void add(Identity identity) {
        foundCameraIdentities.add(identity);
    }

    public Identity get(int index) {
        return foundCameraIdentities.get(index);
    }

    public List<Identity> getCameraList() {
        // The read-only view still reflects later add and clear calls.
        return Collections.unmodifiableList(foundCameraIdentities);
    }

    public void clear() {
        foundCameraIdentities.clear();
    }

    public Identity getCppEmulator() {
        for (Identity foundCameraIdentity : foundCameraIdentities) {
            // Matches by substring on deviceId and returns the first hit in insertion order.
            if (foundCameraIdentity.deviceId.contains("C++ Emulator")) {
                return foundCameraIdentity;
            }
        }
        return null;
    }

    public Identity getFlirOneEmulator() {
        for (Identity foundCameraIdentity : foundCameraIdentities) {
            if (foundCameraIdentity.deviceId.contains("EMULATED FLIR ONE")) {
                // Always sets the flag to true here, since the same contains test just passed.
                FFLIRApp.emulator = foundCameraIdentity.deviceId.contains("EMULATED FLIR ONE");
                return foundCameraIdentity;
            }
        }
        return null;
    }


    public Identity getFlirOne() {
        for (Identity foundCameraIdentity : foundCameraIdentities) {
            // The flag is overwritten for each identity visited, so afterwards it describes the
            // returned identity. If nothing matches, it describes the last identity in the list.
            FFLIRApp.emulator = foundCameraIdentity.deviceId.contains("EMULATED FLIR ONE");
            boolean flirOne = foundCameraIdentity.deviceId.contains("EMULATED FLIR ONE");
            boolean cppEmulator = foundCameraIdentity.deviceId.contains("C++ Emulator");
            // Returns the first identity whose deviceId names neither emulator. An empty list or a
            // list of only emulators yields null.
            if (!flirOne && !cppEmulator) {
                return foundCameraIdentity;
            }
        }
        return null;
    }

    /**
     * Function to ask the camera for the current image
     *
     * @param listener callback when a image is received
     * @param consumer function that will be run on the received image
     */
    private synchronized void withImage(ThermalImageStreamListener listener, Camera.Consumer<ThermalImage> consumer) {
        if (camera == null) {
            return;
        }
        camera.withImage(listener, consumer);
    }
}
