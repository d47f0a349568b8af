package ixrelia.VrThermalVision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import ixrelia.VrThermalVision.AppScreens.AppMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu's jobs, each from the start as the program reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void startShowsCoinsAndEffectSlots() {
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putInt("TotalCoinCount", 600).putBoolean("EFL6", false).commit();
        host.start();
        assertTrue(host.top() instanceof AppMenu);
        assertEquals("600", text("coins"));
        assertEquals("Unlocked", text("tef1"));
        for (int i = 2; i <= 12; i++) assertEquals("250 Coins", text("tef" + i));
    }
}
