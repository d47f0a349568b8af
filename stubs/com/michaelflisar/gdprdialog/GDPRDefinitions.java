// Stand-in for the GDPR library's ad network names.
package com.michaelflisar.gdprdialog;

public class GDPRDefinitions {
    public static final String ADMOB = "AdMob";
}
