// Stand-in for the GDPR consent dialog library: it asks for consent in a plain dialog while none is
// stored, stores the choice in the app's preferences, and forgets it on resetConsent.
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class GDPR {
    public static final int NO_CONSENT = -1, NON_PERSONAL_CONSENT_ONLY = 1, PERSONAL_CONSENT = 2;
    private static final String KEY = "gdpr_consent";
    private static GDPR instance;
    private SharedPreferences preferences;

    public static GDPR getInstance() {
        if (instance == null) instance = new GDPR();
        return instance;
    }

    public GDPR init(Context context) {
        preferences = context.getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        return this;
    }

    public void checkIfNeedsToBeShown(Activity activity, GDPRSetup setup) {
        if (preferences.getInt(KEY, NO_CONSENT) != NO_CONSENT) return;
        new AlertDialog.Builder(activity)
                .setTitle("Your consent")
                .setMessage("Ads help to keep this app free. May ads be personalised?\n" + setup.privacyPolicy)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Personalised", (d, w) -> store(PERSONAL_CONSENT))
                .setNegativeButton("Non-personalised", (d, w) -> store(NON_PERSONAL_CONSENT_ONLY))
                .show();
    }

    private void store(int consent) {
        preferences.edit().putInt(KEY, consent).commit();
    }

    public void resetConsent() {
        preferences.edit().remove(KEY).commit();
    }
}
