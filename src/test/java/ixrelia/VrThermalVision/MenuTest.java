/*
 * Robolectric tests that drive the main menu through the shared Host, which starts the app, taps
 * views by id name or dialog button label, and runs queued work. Each test seeds default
 * SharedPreferences or static Var fields before start. It then checks screen text, stored
 * preferences, toasts and the static AppMenuHelper.TotalCoinCount. Tests that restart the app
 * assign a new Host to the host field, and the @After method closes whichever Host is current.
 */
package ixrelia.VrThermalVision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import ixrelia.VrThermalVision.AddNetwork.rewardedvideo;
import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.AppScreens.AppMenuHelper;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.Store.BilingApi;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The main menu's features, each from the start as the program reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Not final because some tests replace it with a fresh Host to start the app a second time.
     */
    private Host host = new Host();

    /**
     * Runs after every test, failing ones included, so an app one test started does not stay open
     * into the next.
     */
    @After
    public void close() {
        host.close();
    }

    /**
     * The app reads its coin count and flags from this store, so values committed here before
     * start are what the menu shows on launch.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(host.app);
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * The commit is synchronous, so the menu sees the coins when it starts; tapping "Personalised"
     * answers the consent dialog a first start shows, leaving AppMenu on top.
     */
    private Host startWithCoins(int coins) {
        prefs().edit().putInt("TotalCoinCount", coins).commit();
        return host.start().tap("Personalised");
    }

    @Test
    public void startShowsCoinsAndEffectSlots() {
        // Unlocking the first effect writes EFL6 false (see the next test), so with it stored
        // false slot 1 reads Unlocked while slots 2 to 12 show their price.
        prefs().edit().putBoolean("EFL6", false).commit();
        startWithCoins(600);
        assertTrue(host.top() instanceof AppMenu);
        assertEquals("600", text("coins"));
        assertEquals("Unlocked", text("tef1"));
        for (int i = 2; i <= 12; i++) assertEquals("250 Coins", text("tef" + i));
    }

    @Test
    public void effectShopUnlocksWithCoinsOnly() {
        // 300 coins minus 250 for the first effect leaves 50, both shown and stored; 50 is short
        // of the 250 ef2 needs, and a repeat tap on ef1 leaves the 50 untouched.
        startWithCoins(300).tap("ef1");
        assertEquals("50", text("coins"));
        assertEquals("Unlocked", text("tef1"));
        assertEquals(50, prefs().getInt("TotalCoinCount", -1));
        assertFalse(prefs().getBoolean("EFL6", true));
        host.tap("ef2");
        assertEquals("At least 250 coins needed", ShadowToast.getTextOfLatestToast());
        assertEquals("250 Coins", text("tef2"));
        host.tap("ef1");
        assertEquals("Effect is already Unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals(50, prefs().getInt("TotalCoinCount", -1));
    }

    @Test
    public void coinStoreSaysSorryWhileBillingIsUnavailableAndCreditsAPurchase() throws JSONException {
        // With billing unavailable, a tier tap only toasts BilingApi.sorry2 and hides the store
        // panel.
        startWithCoins(2000).tap("buycoins");
        assertTrue(host.view("store").isShown());
        host.tap("tier2");
        assertEquals(BilingApi.sorry2, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, host.view("store").getVisibility());
        // the store answers a paid purchase of the 1500 coin tier
        Purchase paid = new Purchase("{\"productId\":\"tier3\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "sig");
        AppMenu.billingApi.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(paid));
        assertEquals(3000, prefs().getInt("TotalCoinCount", -1));
        assertEquals(0, prefs().getInt("demo", 2));
        assertEquals(BilingApi.thanks, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoCreditsCoinsUpToTheCap() {
        // 2850 + 100 = 2950 on the first video; the second would reach 3050, so the total stops at
        // the 3000 cap and coinmsg1 is toasted instead.
        startWithCoins(2850).tap("reward");
        assertEquals(2950, AppMenuHelper.TotalCoinCount);
        assertTrue(ShadowToast.showedToast(rewardedvideo.coinmsg2 + 100 + rewardedvideo.coinmsg3));
        host.tap("reward");
        assertEquals(3000, prefs().getInt("TotalCoinCount", -1));
        assertTrue(ShadowToast.showedToast(rewardedvideo.coinmsg1));
        // a second tap before the next video has loaded
        host.view("reward").performClick();
        host.view("reward").performClick();
        assertEquals(Var.rewardnotready, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remoteConfigDefaultsSetTheSettings() {
        // Each field gets a value unlike its expected default, so every assertion after start
        // shows that start assigned it.
        Var.mid = "none";
        Var.addnetwork = 5;
        Var.rewardPoints = 1;
        Var.rewardMsg = "";
        Var.ratesession = 0;
        Var.price = null;
        host.start();
        assertEquals("ca-app-pub-3940256099942544/", Var.mid);
        assertEquals(0, Var.addnetwork);
        assertEquals(100, Var.rewardPoints);
        assertEquals("Unlock Effect for free with Coins", Var.rewardMsg);
        assertEquals(7, Var.ratesession);
        assertArrayEquals(new float[]{0.99f, 1.99f, 2.99f, 4.99f}, Var.price, 0f);
    }

    @Test
    public void consentIsAskedOnTheFirstStartOnly() {
        // The answer outlives the Host: a new Host starts straight into AppMenu with no dialog.
        host.start();
        assertNotNull(host.openDialog());
        host.tap("Non-personalised");
        assertNull(host.openDialog());
        host.close();
        host = new Host().start();
        assertTrue(host.top() instanceof AppMenu);
        assertNull(host.openDialog());
    }

    /**
     * host.run(0) runs the queued activity start so App is on top before the assertion.
     */
    private void openCameraScreen(String button) {
        host.view(button).performClick();
        host.run(0);
        assertTrue(host.top() instanceof App);
    }

    @Test
    public void buttonsOpenTheCameraScreenWithTheirFlagsOrExit() {
        startWithCoins(0);
        openCameraScreen("settings");
        assertTrue(Var.tosetting);
        host.close();
        host = new Host().start();
        openCameraScreen("flir");
        assertTrue(Var.toFlir);
        host.close();
        host = new Host().start();
        // Set true beforehand so the assertion shows start clears the flag rather than just not
        // setting it.
        Var.tosetting = true;
        openCameraScreen("start");
        assertFalse(Var.tosetting);
        // The taps back, Quit, Yes and exit leave no activity on top, so the app has closed.
        host.tap("back").tap("Quit").tap("Yes").tap("exit");
        assertNull(host.top());
    }
}
