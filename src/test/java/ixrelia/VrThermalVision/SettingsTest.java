/*
 * Robolectric tests of the settings screen, the activity class stub, reached by starting,
 * answering consent, tapping the menu's settings and running 1500 ms. Tests tap controls and check
 * default SharedPreferences, toasts, the intents collected in host.outside, and the static
 * AppMenuHelper.TotalCoinCount. reopen goes back to AppMenu and in again, so the screen rebuilds
 * its controls from stored values. The @After method restores Var.privacybutton, which one test
 * sets false, before closing the host.
 */
package ixrelia.VrThermalVision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import ixrelia.VrThermalVision.AddNetwork.rewardedvideo;
import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.AppScreens.AppMenuHelper;
import ixrelia.VrThermalVision.AppScreens.stub;
import ixrelia.VrThermalVision.Io.data.Var;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's features, reached from the menu's Settings as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Host host = new Host();

    @After
    public void close() {
        // Var.privacybutton is static, so it is put back to true here; otherwise a false left by
        // one test would change what pripo does in the next.
        Var.privacybutton = true;
        host.close();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(host.app);
    }

    private void open() {
        // run(1500) lets the screen finish loading before the assertion checks that stub, not
        // another screen, is on top.
        host.start().tap("Personalised").tap("settings").run(1500);
        assertTrue(host.top() instanceof stub);
    }

    /**
     * Building the screen anew is the only way the tests see which stored values the controls
     * show.
     */
    private void reopen() {
        host.tap("back");
        assertTrue(host.top() instanceof AppMenu);
        host.tap("settings").run(1500);
        assertTrue(host.top() instanceof stub);
    }

    private boolean checked(String id) {
        return ((CompoundButton) host.view(id)).isChecked();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // each control stores its preference and shows it on the next visit; top quality locked in the demo
    @Test
    public void controlsStoreTheirPreferencesAndShowThemAgain() {
        open();
        // Tapping vi4, vi3 and vi2 stores VideoQuality 3, 2 and 1: each button stores its number
        // minus one.
        for (int i = 4; i >= 2; i--) {
            host.tap("vi" + i);
            assertEquals(i - 1, prefs().getInt("VideoQuality", -1));
        }
        // Each row holds the control id, its preference key, the value one tap stores, and the
        // checked state after reopen; the last two can differ, as for zoomc1 and quitc.
        Object[][] controls = {{"zoomc1", "rockerzoom", false, true}, {"recb", "camerarec", true, true},
                {"quitc", "directquit", true, false}, {"recaudio", "RecordAudio", false, false},
                {"uit", "uitoast", false, false}, {"exitvr", "vrexit", true, true}, {"cams", "bcams", false, false},
                {"uis", "buis", false, false}, {"invertH", "invH", true, true}, {"invertV", "invV", true, true},
                {"vrstrip", "stripvr", false, false}};
        for (Object[] c : controls) {
            host.tap((String) c[0]);
            // The default is the opposite of the expected value, so a key the tap never wrote
            // fails the assertion.
            assertEquals((String) c[1], c[2], prefs().getBoolean((String) c[1], !(Boolean) c[2]));
        }
        // Before demo is set, vi1 only toasts Var.Unlock, stays unchecked and leaves VideoQuality
        // at 1.
        host.tap("vi1");
        assertEquals(Var.Unlock, toast());
        assertFalse(checked("vi1"));
        assertEquals(1, prefs().getInt("VideoQuality", -1));

        // With demo stored as 1 and the screen rebuilt, vi1 is accepted: it stores 0, is checked
        // and unchecks vi2.
        prefs().edit().putInt("demo", 1).commit();
        reopen();
        for (Object[] c : controls) assertEquals((String) c[0], c[3], checked((String) c[0]));
        // The partner buttons of each control show unchecked, and vi2 shows the VideoQuality of 1
        // stored earlier.
        assertFalse(checked("zoomc") || checked("recb1") || checked("vreffect") || checked("vi3"));
        assertTrue(checked("vi2"));
        host.tap("vi1");
        assertEquals(0, prefs().getInt("VideoQuality", -1));
        assertTrue(checked("vi1"));
        assertFalse(checked("vi2"));
    }

    // bonus buttons open their apps; on return each stores its flag, toasts and credits its coins once
    @Test
    public void bonusButtonsCreditTheirCoinsOnce() {
        open();
        // ok opens the glamholder panel that holds the bonus buttons.
        host.tap("ok");
        // Rows hold the button, the action of the intent it sends, its flag, its toast and the
        // coin total after it. The totals 50, 100, 150, 200 and 300 mean credits of 50, 50, 50, 50
        // and 100.
        Object[][] bonus = {{"twt", Intent.ACTION_VIEW, "btwt", Var.twitterBonusMessage, 50},
                {"fb", Intent.ACTION_VIEW, "bfb", Var.facebookBonusMessage, 100},
                {"yt", Intent.ACTION_VIEW, "byt", Var.youtubeBonusMessage, 150},
                {"shr", Intent.ACTION_CHOOSER, "brate", Var.promotost, 200},
                {"em", Intent.ACTION_SEND, "bem", Var.emailBonusMessage, 300}};
        for (Object[] b : bonus) { // tapped twice: the second time credits nothing
            // A second tap leaves the total at the row's figure, so each bonus credits once.
            host.tap((String) b[0]).tap((String) b[0]);
            // host.outside keeps every intent sent out of the app, in order; the last is the one
            // this button sent.
            assertEquals(b[1], host.outside.get(host.outside.size() - 1).getAction());
            assertTrue(prefs().getBoolean((String) b[2], false));
            assertEquals(b[3], toast());
            assertEquals((String) b[0], b[4], AppMenuHelper.TotalCoinCount);
        }
        assertEquals(Var.twtclient, host.outside.get(0).getDataString());
        assertEquals(300, prefs().getInt("TotalCoinCount", 0));
        // no app answered the action
        shadowOf(host.top()).receiveResult(host.outside.get(0), Activity.RESULT_FIRST_USER, null);
        assertEquals(Var.nound, toast());
        assertEquals(300, AppMenuHelper.TotalCoinCount);
        // Going back to the menu shows the credited 300, so the menu reads the total when shown
        // again.
        host.tap("glam1").tap("back");
        assertEquals("300", ((TextView) host.view("coins")).getText().toString());
    }

    // privacy opens the policy, or with the app's switch off resets the consent and asks again
    @Test
    public void privacyOpensPolicyOrAsksConsentAgain() {
        open();
        host.tap("pripo");
        Intent policy = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/privacy-policy/VrTv.html", policy.getDataString());

        // With the switch off, pripo resets the stored consent instead. The stored values show the
        // answers: "Personalised" stores 2, "Non-personalised" stores 1, and the reset reads -1.
        Var.privacybutton = false;
        reopen();
        SharedPreferences gdpr = host.app.getSharedPreferences("gdpr", 0);
        assertEquals(2, gdpr.getInt("gdpr_consent", -1));
        host.tap("pripo");
        assertEquals(-1, gdpr.getInt("gdpr_consent", -1));
        // The consent dialog opens over the settings screen without leaving it.
        assertTrue(host.top() instanceof stub);
        host.tap("Non-personalised");
        assertEquals(1, gdpr.getInt("gdpr_consent", -1));
        assertNull(host.openDialog());
    }

    // pro offers the full version
    @Test
    public void proShowsBuyDialog() {
        open();
        host.tap("pro");
        AlertDialog d = (AlertDialog) host.openDialog();
        assertEquals(Var.Fullm, shadowOf(d).getTitle().toString());
        assertEquals("Buy", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Restore", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Restore closes the dialog and leaves the settings screen on top.
        host.tap("Restore");
        assertNull(host.openDialog());
        assertTrue(host.top() instanceof stub);
    }

    // the reward button plays a loaded video, else says it is not ready
    @Test
    public void rewardButtonPlaysLoadedVideo() {
        open();
        // Coins start from none, so one video brings the total to exactly Var.rewardPoints.
        host.tap("ok").tap("rwd");
        assertEquals(Var.rewardPoints, AppMenuHelper.TotalCoinCount);
        assertTrue(ShadowToast.showedToast(rewardedvideo.coinmsg2 + Var.rewardPoints + rewardedvideo.coinmsg3));
        View rwd = host.view("rwd");
        rwd.performClick();
        rwd.performClick(); // a quick second tap: the next ad is still loading
        assertEquals(Var.rewardnotready, toast());
        // The stored total is twice rewardPoints, so the first of the quick taps did credit and
        // only the second was refused.
        assertEquals(2 * Var.rewardPoints, prefs().getInt("TotalCoinCount", 0));
    }

    // restored before the camera screen has run, settings hand over to it and close
    @Test
    public void withoutCameraScreenHandsOverToIt() {
        // A null App.preferences marks the camera screen as not yet run. Building stub directly
        // then finishes it and starts App.
        App.preferences = null;
        stub settings = Robolectric.buildActivity(stub.class).setup().get();
        assertTrue(settings.isFinishing());
        assertEquals(App.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    // back closes the open panel, else the screen
    @Test
    public void backClosesPanelThenScreen() {
        open();
        // ok shows the glamholder panel, so the first back has a panel to close.
        host.tap("ok");
        assertEquals(View.VISIBLE, host.view("glamholder").getVisibility());
        host.tap("back");
        assertTrue(host.top() instanceof stub);
        assertEquals(View.GONE, host.view("glamholder").getVisibility());
        host.tap("back");
        assertTrue(host.top() instanceof AppMenu);
    }
}
