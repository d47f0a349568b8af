/*
 * Plays the device's part for Robolectric tests. It keeps its own stack of activity controllers,
 * launches each intent that names a class of this app, and records all other intents in outside.
 * run advances the main looper in 20 ms steps, and after each step follow starts requested
 * screens. follow also tears down finishing screens, returns their results, resumes the screen
 * below and answers each new permission request once. tap drives the top screen, its views and the
 * latest dialog, and screen describes what they show. Tests call start first and close last.
 */
package ixrelia.VrThermalVision;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentetor.thermalsdk.image.EmulatedScene;

import ixrelia.VrThermalVision.AppScreens.SplashScreen;
import ixrelia.VrThermalVision.Flir.FFLIRApp;
import ixrelia.VrThermalVision.Io.data.Var;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Does the host's part for the app under Robolectric, as a device would: starts SplashScreen,
 * follows every activity the app starts (and returns results to the caller), runs the main
 * looper in real time steps, answers permission requests, and taps views by id name, dialog
 * buttons by label, or back.
 */
public class Host {
    /** One started screen, and who asked for its result. */
    static class Screen {
        /**
         * caller is null and requestCode is -1 for a screen that wants no result. resumed records
         * whether the controller may be paused, so no screen is paused twice.
         */
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
        boolean resumed;

        Activity activity() {
            return controller.get();
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Screen> stack = new ArrayList<>();
    /** Intents that no activity of this app takes: they would go to other apps. */
    public final List<Intent> outside = new ArrayList<>();
    public boolean denyPermissions;
    /**
     * Holds each permission request already answered. getLastRequestedPermission keeps returning
     * the last request, and without this set follow would answer it on every step.
     */
    private final Set<Object> answered = new HashSet<>();

    public Host() {
        // frames come at a display's pace as the clock runs, not all at once
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The reset runs before any activity of the test exists.
        reset();
    }

    /** The app's statics outlive a test in one sandbox; a fresh start has their first values. */
    static void reset() {
        Var.framc = 0; Var.add = 0; Var.cool = 4; Var.mode = 0; Var.demo = 0;
        Var.tosetting = false; Var.toFlir = false; Var.vrmode = false; Var.flashmode = false;
        Var.Recording = false; Var.realrecordingend = false; Var.lastrecord = false; Var.lastfile = false;
        Var.FilePermission = false; Var.AudioPermission = false; Var.RecordAudio = true;
        Var.imagefromcamera = true; Var.currentCameraId = 0; Var.lastfilepath = null;
        // Some FFLIRApp statics are private, so they are set by reflection.
        FFLIRApp.cureff = -1; FFLIRApp.curSeff = 0; FFLIRApp.update = true; FFLIRApp.emulator = false;
        ReflectionHelpers.setStaticField(FFLIRApp.class, "pip", true);
        ReflectionHelpers.setStaticField(FFLIRApp.class, "Vrmode", false);
        ReflectionHelpers.setStaticField(FFLIRApp.class, "ang", 180);
        EmulatedScene.set(null);
    }

    public Host start() {
        // Request code -1 means SplashScreen returns no result.
        launch(new Intent(app, SplashScreen.class), null, -1);
        return run(500);
    }

    /** Closes every screen, as leaving the app would: cameras and streams stop. */
    public void close() {
        // Screens close top down, and only resumed ones are paused before stop and destroy.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.resumed) s.controller.pause();
            s.controller.stop().destroy();
        }
        stack.clear();
        // Runs the tasks that the teardown posted, so none of them reach the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        // The cast is unchecked; a wrong type fails only where the caller uses the result.
        return (T) top();
    }

    /** Lets the main looper run for ms milliseconds of clock time, following the app. */
    public Host run(long ms) {
        // The bound is inclusive, so run(300) takes 16 steps, or 320 ms of clock.
        for (long t = 0; t <= ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
        }
        return this;
    }

    public View view(String idName) {
        // getIdentifier returns 0 for an unknown name. An unknown name and a view missing from the
        // top screen both throw, naming the id.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = id == 0 ? null : top().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " in " + top());
        return v;
    }

    /** Taps a view of the current screen by id name, a button of the open dialog by label, back, or key:NAME (a KEYCODE_). */
    public Host tap(String name) {
        Dialog dialog = openDialog();
        // Back with a dialog open cancels the dialog instead of sending a key.
        if (name.equals("back") && dialog != null) {
            dialog.cancel();
        } else if (name.equals("back") || name.startsWith("key:")) {
            // For example, "key:VOLUME_UP" becomes KEYCODE_VOLUME_UP.
            int key = name.equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.keyCodeFromString("KEYCODE_" + name.substring(4));
            // as the framework delivers a key: the down starts tracking, the tracked up ends it (back acts there)
            top().onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            top().onKeyUp(key, new KeyEvent(0, 0, KeyEvent.ACTION_UP, key, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        } else if (dialog instanceof AlertDialog && dialogButton((AlertDialog) dialog, name) != null) {
            dialogButton((AlertDialog) dialog, name).performClick();
        } else {
            View v = view(name);
            // A hidden view throws rather than being clicked, since a user could not tap it.
            if (!v.isShown()) throw new IllegalStateException(name + " is not on the screen");
            v.performClick();
        }
        return run(300);
    }

    public Dialog openDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is still showing.
        return d != null && d.isShowing() ? d : null;
    }

    private static Button dialogButton(AlertDialog d, String label) {
        // Only shown buttons are checked, and labels match case-insensitively.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button b = d.getButton(which);
            if (b != null && b.isShown() && b.getText().toString().equalsIgnoreCase(label)) return b;
        }
        return null;
    }

    private void launch(Intent intent, Activity caller, int requestCode) {
        Screen s = new Screen();
        s.caller = caller;
        s.requestCode = requestCode;
        try {
            // The class comes from the intent's component. follow passes only intents that have a
            // component, so implicit intents never reach this line.
            s.controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The order follows Android: the screen below is paused, the new one is created and
        // resumed, and then the one below is stopped. A finishing screen below is not stopped
        // here; follow tears it down.
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        stack.add(s);
        s.controller.setup();
        s.resumed = true;
        if (below != null && !below.activity().isFinishing()) below.controller.stop();
    }

    private void follow() {
        // Each pass that does something sets again, so passes repeat from the current top until a
        // pass finds nothing to do.
        for (boolean again = true; again; ) {
            again = false;
            Activity top = top();
            if (top == null) return;
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            // Reading the request intent removes it from the queue. The request itself is answered
            // further down from getLastRequestedPermission.
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                again = true; // answered below, from the request itself
            } else if (started != null) {
                Intent intent = started.intent;
                boolean ours = intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(app.getPackageName());
                if (ours) launch(intent, top, started.requestCode);
                else {
                    outside.add(intent);
                    // the other app returns at once, as a user pressing back there would
                    if (started.requestCode >= 0)
                        shadowOf(top).receiveResult(intent, Activity.RESULT_CANCELED, null);
                }
                again = true;
                continue;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                // The scan runs from the top down and removes one finishing screen per pass.
                if (!s.activity().isFinishing()) continue;
                if (s.resumed) s.controller.pause();
                s.controller.stop().destroy();
                stack.remove(i);
                // A result is delivered only when the screen was started for one and its caller is
                // still alive.
                if (s.caller != null && s.requestCode >= 0 && !s.caller.isFinishing()) {
                    ShadowActivity result = shadowOf(s.activity());
                    shadowOf(s.caller).receiveResult(s.controller.getIntent(), result.getResultCode(), result.getResultIntent());
                }
                // i equal to the new size means the removed screen was the top. For example, when
                // app finishes in [menu, app], the size becomes 1 = i and menu restarts.
                if (i == stack.size() && !stack.isEmpty()) {
                    Screen next = stack.get(stack.size() - 1);
                    next.controller.restart().resume();
                    next.resumed = true;
                }
                again = true;
                break;
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            if (asked != null && answered.add(asked)) {
                int[] results = new int[asked.requestedPermissions.length];
                // On grant, results stays all zeros, which equals PERMISSION_GRANTED. Permissions
                // are granted app-wide first, so later checks see them too.
                if (!denyPermissions) shadowOf(app).grantPermissions(asked.requestedPermissions);
                else java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                again = true;
            }
        }
    }

    /**
     * Counts of toasts and outside intents already reported, so each screen() lists only new ones.
     */
    private int toasts, intents;

    /** The screen as a user sees it: activity, tappable ids and texts, then since the last screen each toast and each intent to another app, and an open dialog. */
    public String screen() {
        StringBuilder b = new StringBuilder("== ").append(top() == null ? "(closed)" : top().getClass().getSimpleName()).append('\n');
        if (top() != null) describe(top().getWindow().getDecorView(), b);
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++)
            b.append("toast: ").append((String) ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text")).append('\n');
        for (; intents < outside.size(); intents++) {
            Intent i = outside.get(intents), inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
            // A chooser carries the real intent in EXTRA_INTENT, so that intent's action and
            // stream are reported.
            if (inner != null) b.append("intent: chooser ").append(inner.getAction()).append(' ').append(inner.getExtras().get(Intent.EXTRA_STREAM)).append('\n');
            else b.append("intent: ").append(i.getAction()).append(' ').append(i.getData()).append(' ').append(i.getType()).append('\n');
        }
        Dialog d = openDialog();
        if (d instanceof AlertDialog) {
            ShadowAlertDialog sd = shadowOf((AlertDialog) d);
            b.append("dialog: ").append(sd.getTitle()).append(" | ").append(sd.getMessage()).append(" | buttons:");
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button btn = ((AlertDialog) d).getButton(which);
                if (btn != null && btn.isShown()) b.append(" [").append(btn.getText()).append(']');
            }
            b.append('\n');
        }
        return b.toString();
    }

    private void describe(View v, StringBuilder b) {
        // A hidden view is skipped together with all its children.
        if (!v.isShown()) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        // Clickable views with an id are listed by id name, except containers that have no text.
        // Other views appear only through their non-empty text.
        if (v.isClickable() && v.getId() > 0 && !(v instanceof ViewGroup && text == null)) {
            b.append("  [").append(app.getResources().getResourceEntryName(v.getId())).append(']');
            if (text != null && !text.isEmpty()) b.append(' ').append(text);
            b.append('\n');
        } else if (text != null && !text.isEmpty()) {
            b.append("  ").append(text).append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), b);
    }
}
