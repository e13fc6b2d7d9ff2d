/*
 * Checks the analytics plug-in and the interstitial loader by calling them directly under
 * Robolectric. FirebaseAnalytics.getInstance is mocked statically only while i and h run. The mock
 * it returned is the target that the later verify steps inspect. The loader tests read the message
 * handed to the callback and the errors written to Android's log.
 */
package com.uwemo.scientificconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ads.InterstitialLoader;
import analytics.FirebasePlatform;

/** The two plug-ins, called as their host library calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void firebasePlatformInitialisesThenCutsUserIdsAndEventTexts() {
        FirebaseAnalytics analytics = mock(FirebaseAnalytics.class);
        FirebasePlatform platform = new FirebasePlatform();
        // The static mock ends with this block, so the verify steps below pass only if the plug-in
        // keeps calling the same instance it got while the block was open.
        try (MockedStatic<FirebaseAnalytics> firebase = mockStatic(FirebaseAnalytics.class)) {
            firebase.when(() -> FirebaseAnalytics.getInstance(application)).thenReturn(analytics);
            assertTrue(platform.i(application));
            platform.h(application, false);
        }
        // The first log line under the tag must read Initialized.
        assertEquals("Initialized", ShadowLog.getLogsForTag("FirebasePlatform").get(0).msg);

        // A 40-character id must reach setUserId as its first 36 characters, while an 8-character
        // id must reach it unchanged.
        platform.l("u".repeat(40));
        verify(analytics).setUserId("u".repeat(36));
        platform.l("short-id");
        verify(analytics).setUserId("short-id");

        platform.m("unit_system", "metric");
        verify(analytics).setUserProperty("unit_system", "metric");

        Bundle event = new Bundle();
        // The 150-character string must arrive cut to 100, and the int must arrive untouched.
        event.putString("text", "t".repeat(150));
        event.putInt("count", 3);
        platform.n("converted", event);
        ArgumentCaptor<Bundle> logged = ArgumentCaptor.forClass(Bundle.class);
        verify(analytics).logEvent(eq("converted"), logged.capture());
        assertEquals("t".repeat(100), logged.getValue().getString("text"));
        assertEquals(3, logged.getValue().getInt("count"));
    }

    @Test
    public void interstitialLoaderHandsTheCallbackTheSdkAnswer() {
        List<String> heard = new ArrayList<>();
        // heard::add collects every message; exactly one must arrive, and it must name the unit
        // id.
        new InterstitialLoader(application, "interstitial-unit", Object::new, heard::add).run();
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).contains("interstitial-unit"));
    }

    @Test
    public void interstitialLoaderReportsOnlyIllegalStateExceptions() {
        IllegalStateException notReady = new IllegalStateException("not ready");
        // A factory that throws IllegalStateException must not escape; that same exception object
        // must be logged under InterstitialAd.load. Any other exception type, such as the
        // IllegalArgumentException below, must reach the caller.
        new InterstitialLoader(application, "interstitial-unit", () -> {
            throw notReady;
        }, message -> { }).run();
        assertSame(notReady, ShadowLog.getLogsForTag("InterstitialAd.load").get(0).throwable);

        assertThrows(IllegalArgumentException.class, () -> new InterstitialLoader(application, "interstitial-unit", () -> {
            throw new IllegalArgumentException("bad request");
        }, message -> { }).run());
    }
}
