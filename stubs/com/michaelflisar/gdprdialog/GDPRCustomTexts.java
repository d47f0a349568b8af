// Stand-in for the GDPR library's custom dialog texts; none are set here.
package com.michaelflisar.gdprdialog;

public class GDPRCustomTexts {
}
