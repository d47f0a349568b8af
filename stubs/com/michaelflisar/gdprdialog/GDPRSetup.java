// Stand-in for the GDPR library's dialog setup; the dialog stand-in reads the privacy policy and
// whether a choice is forced, the other settings are kept as given.
package com.michaelflisar.gdprdialog;

public class GDPRSetup {
    String privacyPolicy = "";
    boolean forceSelection;

    /**
     * The networks are ignored, and every setting below except forced selection is dropped,
     * whereas the library applies them to its dialog.
     */
    public GDPRSetup(String... networks) {
    }

    public GDPRSetup withPrivacyPolicy(String url) {
        privacyPolicy = url;
        return this;
    }

    public GDPRSetup withForceSelection(boolean force) {
        forceSelection = force;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allow) {
        return this;
    }

    public GDPRSetup withPaidVersion(boolean paid) {
        return this;
    }

    public GDPRSetup withExplicitAgeConfirmation(boolean confirm) {
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck check) {
        return this;
    }

    public GDPRSetup withCheckRequestLocationTimeouts(int readTimeout, int connectTimeout) {
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String publisherId) {
        return this;
    }

    public GDPRSetup withNoToolbarTheme(boolean noToolbar) {
        return this;
    }

    public GDPRSetup withShowPaidOrFreeInfoText(boolean show) {
        return this;
    }
}
