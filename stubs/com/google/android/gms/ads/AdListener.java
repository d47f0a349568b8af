// Stand-in for AdMob's AdListener: the interstitial calls onAdClosed once a shown ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
