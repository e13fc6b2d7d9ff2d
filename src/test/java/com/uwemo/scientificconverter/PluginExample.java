/*
 * Calls the analytics plug-in in the order its host would, and then runs one interstitial load.
 * Each step prints what it leaves in the log or hands to its callback, so a person can read the
 * outcome.
 */
package com.uwemo.scientificconverter;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ads.InterstitialLoader;
import analytics.FirebasePlatform;

/**
 * Does the host library's part for the two plug-ins, and no more, under Robolectric: run by the
 * README's example command, not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();

        FirebasePlatform platform = new FirebasePlatform();
        System.out.println("Analytics platform: " + platform.f());
        // h and the log dump run only when i returns true.
        if (platform.i(application)) {
            platform.h(application, false);
            ShadowLog.getLogsForTag("FirebasePlatform").forEach(log -> System.out.println("FirebasePlatform log: " + log.msg));
        }
        platform.l("user-0123456789-0123456789-0123456789-0123456789");
        platform.m("unit_system", "metric");
        Bundle event = new Bundle();
        // The detail runs past one hundred characters, the length PluginsTest expects event texts
        // to be cut to.
        event.putString("detail", "a conversion from acres to ares, described at length so that the text runs past one hundred characters");
        platform.n("conversion", event);
        System.out.println("User id, user property and event handed to Firebase Analytics");

        // The third argument is a factory, here one that makes a plain Object; the fourth prints
        // whatever message the load passes back.
        new InterstitialLoader(application, application.getString(R.string.interstitial_id), Object::new,
                message -> System.out.println("Interstitial callback heard: " + message)).run();
    }
}
