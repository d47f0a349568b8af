package ixrelia.VrThermalVision;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Starts the app as its host, Robolectric, and plays the user's taps:
 * {@code mvn test -Dtest=Launch -Dtaps=start,snap,back}. Each entry is a view's id name on the
 * current screen, a label of the open dialog's button, or back; wait=ms sets how long the app runs
 * after each tap (default 1500), and deny=true refuses the permissions the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        // what a phone has: a camera flash and autofocus, and an app that views files and web pages
        ShadowPackageManager pm = shadowOf(host.app.getPackageManager());
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        ComponentName viewer = new ComponentName("viewer", "viewer.View");
        pm.addActivityIfNotPresent(viewer);
        IntentFilter files = new IntentFilter(Intent.ACTION_VIEW), pages = new IntentFilter(Intent.ACTION_VIEW);
        files.addDataScheme("file");
        files.addDataType("image/*");
        files.addDataType("video/*");
        pages.addDataScheme("http");
        pages.addDataScheme("https");
        pm.addIntentFilterForActivity(viewer, files);
        pm.addIntentFilterForActivity(viewer, pages);
        host.denyPermissions = Boolean.getBoolean("deny");
        long wait = Long.getLong("wait", 1500);
        host.start();
        System.out.print(host.screen());
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            System.out.println("> " + tap.trim());
            host.tap(tap.trim());
            // in step with real time too, as on a device, so the app's own threads get along
            for (long t = 0; t < wait; t += 20) {
                host.run(0);
                Thread.sleep(20);
            }
            System.out.print(host.screen());
        }
    }
}
