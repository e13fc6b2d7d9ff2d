// Stand-in for the ad SDK's internal interstitial loader. No ad network answers here, so every
// load tells its callback that no ad was loaded for the unit.
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.AdLoadCallback;

public final class zz {

    private final String adUnitId;

    public zz(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void h(Object request, AdLoadCallback callback) {
        callback.onAdFailedToLoad("No ad loaded for ad unit " + adUnitId + ": no ad network answers");
    }
}
