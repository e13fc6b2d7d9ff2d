// Stand-in for the closed analytics library's platform base, which that library loads and calls:
// keeps what initialisation is given and trims event parameters; each platform does the rest.
package com.zipoapps.blytics;

import android.app.Application;
import android.os.Bundle;

import events.EventData;

public abstract class a_2 {

    protected Application application;
    protected boolean debug;

    /** The platform's event-name length limit. */
    public abstract int e();

    /** The platform's name. */
    public abstract String f();

    /** Initialises the platform. */
    public void h(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
    }

    /** Whether the platform is enabled for this application. */
    public abstract boolean i(Application application);

    public abstract void j(EventData eventData);

    public abstract void k(EventData eventData);

    /** Sets the user id. */
    public abstract void l(String userId);

    /** Sets a user property. */
    public abstract void m(String key, String value);

    /** Logs an event. */
    public abstract void n(String eventName, Bundle bundle);

    /** A copy of the bundle with every text value cut to its first limit characters. */
    protected Bundle d(Bundle bundle, int limit) {
        Bundle trimmed = new Bundle(bundle);
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && ((String) value).length() > limit) {
                trimmed.putString(key, ((String) value).substring(0, limit));
            }
        }
        return trimmed;
    }
}
