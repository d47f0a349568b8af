/*
 * Robolectric tests of FFLIRApp against the thermal SDK's emulated cameras and a shadowed
 * UsbManager. Frames come from a thread named "thermal-stream", so runUntil alternates
 * host.run(20) with real sleeps and polls a condition; until fails with a screen dump after 15 s.
 * awaitFrame treats a new BitmapDrawable in the image view as a shown frame. USB is simulated by
 * adding a device to the shadow manager and broadcasting the permission answer. countFrames
 * installs a scene that counts frames, which assertStreamStops uses to prove the stream has ended.
 */
package ixrelia.VrThermalVision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.zentetor.thermalsdk.androidsdk.live.connectivity.UsbPermissionHandler;
import com.zentetor.thermalsdk.image.EmulatedScene;
import com.zentetor.thermalsdk.live.Identity;

import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.Flir.CameraHandler;
import ixrelia.VrThermalVision.Flir.FFLIRApp;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.helper.PermissionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The thermal camera screen (FFLIRApp), reached from the menu's FLIR button. */
@RunWith(RobolectricTestRunner.class)
public class ThermalCameraTest {
    private final Host host = new Host();
    /**
     * Incremented from the stream thread while the test thread reads it, hence atomic.
     */
    private final AtomicInteger frames = new AtomicInteger();
    private final UsbManager usb = (UsbManager) host.app.getSystemService(Context.USB_SERVICE);

    @After
    public void close() {
        host.close();
    }

    private FFLIRApp open() {
        host.start().tap("Personalised").tap("flir").run(1500);
        assertTrue(host.screen(), host.top() instanceof FFLIRApp);
        return host.top(FFLIRApp.class);
    }

    /** Runs the app for up to ms of real time until cond holds: frames come from the camera's own thread. */
    private boolean runUntil(long ms, BooleanSupplier cond) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            host.run(20);
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    private void until(String what, BooleanSupplier cond) {
        if (!runUntil(15000, cond)) fail("no " + what + "\n" + host.screen());
    }

    private Drawable picture() {
        return ((ImageView) host.view("FLIRimageView")).getDrawable();
    }

    private void awaitFrame() {
        Drawable before = picture();
        // The drawable must also differ from the one held before, so an old frame still on screen
        // does not count.
        until("frame", () -> picture() instanceof BitmapDrawable && picture() != before);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void countFrames() {
        // The scene is asked for each point with its coordinates; counting only point 0,0 adds one
        // per frame, and every point still gets ROOM_WITH_WARM_DISC's value.
        EmulatedScene.set((x, y, w, h) -> {
            if (x == 0 && y == 0) frames.incrementAndGet();
            return EmulatedScene.ROOM_WITH_WARM_DISC.celsius(x, y, w, h);
        });
    }

    /**
     * Looks for a live thread with the stream's name among all threads, as the stream thread is
     * not otherwise reachable here.
     */
    private static boolean streaming() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("thermal-stream") && t.isAlive()) return true;
        return false;
    }

    /**
     * First waits for the thread to end, then runs one more second and checks that no frame was
     * produced in it.
     */
    private void assertStreamStops() {
        until("end of stream", () -> !streaming());
        int count = frames.get();
        runUntil(1000, () -> false);
        assertEquals(count, frames.get());
    }

    private UsbDevice attachUsb() {
        // UsbDevice has no public constructor, so the shadow makes an instance and the device path
        // goes into its name field. The device is added without permission, so connecting must
        // ask.
        UsbDevice d = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(d, "mName", "/dev/bus/usb/001/002");
        shadowOf(usb).addOrUpdateUsbDevice(d, false);
        return d;
    }

    private void answerUsb(UsbDevice d, boolean granted) {
        // The answer is sent only to the app's own package, carrying the device and the granted
        // flag; host.run(100) delivers it.
        host.app.sendBroadcast(new Intent(UsbPermissionHandler.ACTION_USB_PERMISSION).setPackage(host.app.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, d).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        host.run(100);
    }

    /**
     * True while a receiver for the permission action is registered; the tests expect one after
     * connect asks and none once an answer has arrived.
     */
    private boolean awaitingUsb() {
        return shadowOf(host.app).hasReceiverForIntent(new Intent(UsbPermissionHandler.ACTION_USB_PERMISSION));
    }

    private static ResolveInfo gallery() {
        // A match for the gallery view intent, so tapping gallery finds an app to open the
        // picture.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.gallery";
        info.activityInfo.name = "Viewer";
        return info;
    }

    // discovery on resume finds the emulated cameras; no USB camera to connect
    @Test
    public void discoveryFindsEmulatorsAndNoUsbCamera() {
        FFLIRApp screen = open();
        List<String> ids = new ArrayList<>();
        CameraHandler cameras = ReflectionHelpers.getField(screen, "cameraHandler");
        for (Identity i : cameras.getCameraList()) ids.add(i.deviceId);
        // Discovery lists exactly the two emulators in this order, and no USB device is found, so
        // connect only toasts and the splash stays.
        assertEquals(List.of("C++ Emulator", "EMULATED FLIR ONE"), ids);
        host.tap("FLIRconnect");
        assertEquals("Unable to find your camera", toast());
        assertFalse(awaitingUsb());
        assertTrue(host.view("FLIRsplash").isShown());
    }

    // an attached USB camera asks for permission, refuses a second connect meanwhile, then connects
    @Test
    public void usbCameraConnectsOncePermitted() {
        UsbDevice d = attachUsb();
        open();
        host.tap("FLIRconnect");
        assertTrue(awaitingUsb());
        // While the permission request is open, switching to an emulator is refused with a toast
        // and the splash stays.
        host.tap("FLIRsim1");
        assertEquals(" Restart app to change mode", toast());
        assertTrue(host.view("FLIRsplash").isShown());
        // The shadow grants permission before the broadcast says so, so the app can open the
        // device once it hears the answer.
        shadowOf(usb).addOrUpdateUsbDevice(d, true);
        answerUsb(d, true);
        assertFalse(awaitingUsb());
        awaitFrame();
        assertTrue(host.view("FLIRholder").isShown());
    }

    // a refused USB permission is reported and nothing connects
    @Test
    public void usbPermissionDeniedIsReported() {
        UsbDevice d = attachUsb();
        open();
        host.tap("FLIRconnect");
        // Permission is revoked in the shadow as well as refused in the broadcast, so nothing can
        // open the device.
        shadowOf(usb).revokePermission(d, host.app.getPackageName());
        answerUsb(d, false);
        assertEquals("Sorry USB permission denied for FLIR camera ", toast());
        assertFalse(awaitingUsb());
        host.run(1000);
        assertTrue(host.view("FLIRsplash").isShown());
        assertNull(picture());
    }

    // the emulator streams frames with the centre temperature and one thumbnail per palette
    @Test
    public void emulatorStreamsFramesAndCentreTemperature() {
        // Each point reads (x + 10y) / 10, so a step in x adds 0.1 and a step in y adds 1.0. The
        // centre temperature is the mean of two neighbouring columns on two neighbouring rows:
        // (84.9 + 85.0 + 85.9 + 86.0) / 4 = 85.45.
        EmulatedScene.set((x, y, w, h) -> (x + 10 * y) / 10.0);
        open();
        host.tap("FLIRsim1");
        awaitFrame();
        assertFalse(host.view("FLIRsplash").isShown());
        assertTrue(host.view("FLIRholder").isShown());
        assertEquals((84.9 + 85.0 + 85.9 + 86.0) / 4, FFLIRApp.temp, 1e-9);
        // Thumbnails 1 to 6 show a rendered picture and 7 to 17 are hidden.
        for (int i = 1; i <= 17; i++) {
            ImageView thumb = (ImageView) host.view("FLIRef" + i);
            if (i <= 6) assertTrue("FLIRef" + i, thumb.isShown() && thumb.getDrawable() instanceof BitmapDrawable);
            else assertEquals("FLIRef" + i, View.GONE, thumb.getVisibility());
        }
    }

    // palette, fusion mode, picture-in-picture, VR mode and rotation controls
    @Test
    public void controlsChangeTheView() {
        open();
        host.tap("FLIRsim1");
        awaitFrame();
        host.tap("FLIRef3");
        assertEquals("Thermal Mode Changed to : arctic", toast());
        // FLIRef3 picks the arctic palette and stores 3 as the current effect.
        assertEquals(3, FFLIRApp.cureff);
        host.tap("FLIRcool");
        assertEquals("Changing Mode to MSX", toast());
        host.tap("FLIRpip");
        assertEquals("Turning PiP mode off", toast());
        host.tap("FLIRvr");
        assertEquals("Entering VRMode", toast());
        assertFalse(host.view("FLIRholder").isShown());
        host.tap("FLIRimageView");
        assertEquals("Exiting VRMode", toast());
        assertTrue(host.view("FLIRholder").isShown());
        // The first tap sets the static angle to 0 and the second to 180; awaitFrame then shows
        // frames keep coming after rotation.
        host.tap("FLIRrotate");
        assertEquals(0, (int) ReflectionHelpers.getStaticField(FFLIRApp.class, "ang"));
        host.tap("FLIRrotate");
        assertEquals(180, (int) ReflectionHelpers.getStaticField(FFLIRApp.class, "ang"));
        awaitFrame();
    }

    // Snap saves a JPEG of the emulated FLIR ONE; Share and Gallery act on it
    @Test
    public void snapSavesJpegThenShareAndGallery() throws IOException {
        open();
        // FLIRsim2 picks the emulated FLIR ONE, which the saved file's "_FLIR_emu_" name prefix
        // reflects.
        host.tap("FLIRsim2");
        awaitFrame();
        host.tap("FLIRsnap");
        until("saved picture", () -> toast().startsWith("Image saved at "));
        File file = new File(Var.lastfilepath);
        assertEquals("Image saved at " + file, toast());
        assertEquals(new File(Environment.getExternalStorageDirectory() + Var.apppathname), file.getParentFile());
        assertTrue(file.getName(), file.getName().startsWith(Var.appname + "_FLIR_emu_") && file.getName().endsWith(".jpg"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // A JPEG begins with the bytes FF D8, its start-of-image marker, so the file is a real
        // JPEG and not just named one.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);

        host.tap("FLIRshare");
        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Share wraps an ACTION_SEND_MULTIPLE in a chooser whose stream list holds exactly the
        // saved file's URI.
        assertEquals(List.of(Uri.parse("file://" + file)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + file), "image/*");
        // Registered so the view intent for the saved picture resolves to gallery(); only then
        // does tapping gallery send it.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(view, gallery());
        host.tap("FLIRgal");
        assertEquals("Opening GAllery", toast());
        Intent opened = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("file://" + file), opened.getData());

        // a file where the folder goes: no picture can be saved, and the last one stays
        File folder = file.getParentFile();
        // Moving the folder away and putting a plain file at its path makes saving fail;
        // Var.lastfilepath keeps the previous picture.
        assertTrue(folder.renameTo(new File(folder.getParentFile(), "moved")) && folder.createNewFile());
        host.tap("FLIRsnap");
        until("failure", () -> "Error Saving File".equals(toast()));
        assertEquals(file.getPath(), Var.lastfilepath);
    }

    // without storage permission Snap asks for it and reports the refusal
    @Test
    public void snapWithoutStoragePermissionAsks() {
        FFLIRApp screen = open();
        host.tap("FLIRsim1");
        awaitFrame();
        // Permission is denied both in the shadow application and by the host's answer to the
        // request, so Snap must ask and then gets a refusal.
        shadowOf(host.app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.denyPermissions = true;
        host.tap("FLIRsnap");
        until("refusal", () -> "Storage permission refused, pictures can not be saved".equals(toast()));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // A refused snap leaves Var.lastfilepath null and also shows
        // PermissionManager.FileErrorMessage.
        assertNull(Var.lastfilepath);
        assertTrue(ShadowToast.showedToast(PermissionManager.FileErrorMessage));
    }

    // Disconnect, and leaving the screen, stop the stream
    @Test
    public void disconnectAndLeavingStopTheStream() {
        // The counting scene must be set before open so every frame of this test is counted.
        countFrames();
        open();
        host.tap("FLIRsim1");
        awaitFrame();
        host.tap("FLIRdisconnect");
        assertStreamStops();
        Drawable last = picture();
        // The picture object stays the same for 500 ms after the stream ends, so no late frame
        // reaches the view.
        runUntil(500, () -> false);
        assertSame(last, picture());

        host.tap("back");
        assertTrue(host.top() instanceof AppMenu);
        // A second visit starts a new stream, and leaving by back must end it just as Disconnect
        // did.
        host.tap("flir").run(1500);
        host.tap("FLIRsim1");
        awaitFrame();
        host.tap("back");
        assertTrue(host.top() instanceof AppMenu);
        assertStreamStops();
    }
}
