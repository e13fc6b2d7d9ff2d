// Stand-in for the ad SDK's internal error reporter: writes each reported error to Android's log
// under the given label.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class k70 {

    private k70() {
    }

    public static k70 c(Context context) {
        return new k70();
    }

    public void a(Throwable error, String label) {
        Log.e(label, "Reported error", error);
    }
}
