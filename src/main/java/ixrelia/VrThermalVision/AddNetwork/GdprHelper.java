/*
 * Sets up and shows the GDPR consent dialog for the AdMob network, entirely through static state.
 * initialise builds the setup with the privacy policy URL, location-check timeouts and display
 * options, then asks the library to show the dialog if consent is still needed. resetConsent
 * clears stored consent and runs the same check again. Both use AppMenuHelper.appmenu, and
 * resetConsent expects initialise to have set setup first.
 */
package ixrelia.VrThermalVision.AddNetwork;

import android.content.Context;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRCustomTexts;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;

import ixrelia.VrThermalVision.AppScreens.AppMenuHelper;
import ixrelia.VrThermalVision.Io.data.Var;

import java.net.MalformedURLException;
import java.net.URL;

public class GdprHelper {

    private static String P_URL ="https://privacy.example/privacy-policy/";
    /**
     * Built once when the class loads, so later changes to Var.appprivacyname are not reflected
     * here.
     */
    private static String PRIVACY_URL = P_URL +Var.appprivacyname+".html";
    private final Context context;
    // Publisher ID for the AdMob network
    private final static String PUBLISHER_ID = "pub-XXXXXXXXXXXXXXXX";
    public static boolean buy;


    // ----------------------------------------
    // location check timeouts as fallback
    private static int readTimeout = 2;
    /**
     * Passed together with readTimeout to the library's location check in initialise, read timeout
     * first.
     */
    private static int connectTimeout = 12;
    /**
     * Null until initialise runs.
     */
    static public GDPRSetup setup = null;
    // ----------------------------------------
    private static GDPRCustomTexts customTexts = null;

    public GdprHelper(Context context)
    {
        this.context = context;
    }


    public static void initialise()
    {
        customTexts = new GDPRCustomTexts();

        buy=false;

        // init to prevent null pointer exceptions...
        GDPR.getInstance().init(AppMenuHelper.appmenu);

        // Consent cannot be skipped, the app is set up as free, and the bottom sheet forces a
        // choice.
        setup = new GDPRSetup(GDPRDefinitions.ADMOB)
                .withPrivacyPolicy(PRIVACY_URL)
                .withAllowNoConsent(false)
                .withPaidVersion(false)
                .withExplicitAgeConfirmation(false)
                .withCheckRequestLocation(GDPRLocationCheck.DEFAULT_WITH_FALLBACKS)
                // overwrite the default read and connect timeouts of the location check
                .withCheckRequestLocationTimeouts(readTimeout, connectTimeout)
                .withBottomSheet(true)
                // bottom sheet specific
                .withForceSelection(true)
                .withShortQuestion(true)
                .withLoadAdMobNetworks(PUBLISHER_ID)
                // style the elements from the activity theme
                .withNoToolbarTheme(true)
                .withShowPaidOrFreeInfoText(true);

        // show the consent call if needed
        showGDPRIfNecessary();

    }


    private static void showGDPRIfNecessary()
    {
        // now show GDPR if needed
        GDPR.getInstance().checkIfNeedsToBeShown(AppMenuHelper.appmenu, setup);
    }

    public static void resetConsent()
    {
        GDPR.getInstance().resetConsent();
        showGDPRIfNecessary();
    }


    /**
     * Returns null, after printing the stack trace, when PRIVACY_URL is not a valid URL.
     */
    private static URL getPrivacyUrl()
    {
        URL url = null;

        try
        {
            url = new URL(PRIVACY_URL);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        return url;
    }
}
