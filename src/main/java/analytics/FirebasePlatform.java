/*
 * Adapts Firebase Analytics to the a_2 base type. h must run first, because it creates the
 * FirebaseAnalytics instance that l, m and n use, and before that the field is null. i always
 * returns true, j and k do nothing, and e and f return fixed values.
 */
package analytics;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import events.EventData;

public class FirebasePlatform extends com.zipoapps.blytics.a_2 {

    private FirebaseAnalytics analytics;


    @Override
    public int e()
    {
        return 25;
    }

    @Override
    public String f()
    {
        return "Firebase";
    }


    @SuppressLint("MissingPermission")
    @Override
    public void h(Application application, boolean debug) {
        super.h(application, debug);
        analytics = FirebaseAnalytics.getInstance(application);
        logging.Logger.tag("FirebasePlatform").log("Initialized");
    }

    @Override
    public boolean i(Application application) {
        return true;
    }

    @Override
    public void j(EventData eventData) {

    }

    @Override
    public void k(EventData eventData) {

    }

    @Override
    public void l(String userId) {
        // Ids longer than 36 characters keep only their first 36; a 40-character id loses its last
        // 4 characters.
        if (userId.length() > 36) {
            userId = userId.substring(0, 36);
        }
        analytics.setUserId(userId);
    }

    @Override
    public void m(String key, String value) {
        analytics.setUserProperty(key, value);
    }

    @Override
    public void n(String eventName, Bundle bundle) {
        analytics.logEvent(eventName, d(bundle, 100));
    }
}
