/*
 * Holds a context, an ad unit id, a request provider and a callback, and on run passes the
 * provider's request and the callback to a new zz built from the context and id; an
 * IllegalStateException is caught and handed to k70.c(context).a under the tag
 * "InterstitialAd.load".
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.k70;
import com.google.android.gms.internal.ads.zz;

import request.AdRequestProvider;

public final class InterstitialLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequestProvider requestProvider;
    public final AdLoadCallback loadCallback;

    public InterstitialLoader(Context context, String adUnitId, AdRequestProvider requestProvider, AdLoadCallback loadCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestProvider = requestProvider;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        try {
            // The request is taken from requestProvider only when run executes, not when the
            // loader is built.
            new zz(context, adUnitId).h(requestProvider.getRequest(), loadCallback);
        } catch (IllegalStateException e) {
            k70.c(context).a(e, "InterstitialAd.load");
        }
    }
}
