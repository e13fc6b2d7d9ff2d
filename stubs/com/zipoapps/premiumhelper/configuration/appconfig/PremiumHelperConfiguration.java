// Stand-in for the closed premium library's configuration and its builder a_2. The builder takes
// every call the app makes and keeps what the stand-in dialogs read: the support settings and the
// three premium layouts.
package com.zipoapps.premiumhelper.configuration.appconfig;

import android.app.Activity;

import com.zipoapps.ads.config.AdManagerConfiguration;

import options.PremiumOptions;
import support.SupportConfiguration;

public final class PremiumHelperConfiguration {

    public final SupportConfiguration supportConfiguration;
    public final int startLikeProLayout;
    public final int relaunchPremiumLayout;
    public final int relaunchPremiumOneTimeLayout;

    private PremiumHelperConfiguration(a_2 builder) {
        supportConfiguration = builder.supportConfiguration;
        startLikeProLayout = builder.startLikeProLayout;
        relaunchPremiumLayout = builder.relaunchPremiumLayout;
        relaunchPremiumOneTimeLayout = builder.relaunchPremiumOneTimeLayout;
    }

    public static final class a_2 {

        private SupportConfiguration supportConfiguration;
        private int startLikeProLayout;
        private int relaunchPremiumLayout;
        private int relaunchPremiumOneTimeLayout;

        public a_2(boolean debug) {
        }

        public a_2 h(SupportConfiguration supportConfiguration) {
            this.supportConfiguration = supportConfiguration;
            return this;
        }

        public a_2 r(int startLikeProLayout) {
            this.startLikeProLayout = startLikeProLayout;
            return this;
        }

        public a_2 j(int relaunchPremiumLayout) {
            this.relaunchPremiumLayout = relaunchPremiumLayout;
            return this;
        }

        public a_2 i(int relaunchPremiumOneTimeLayout) {
            this.relaunchPremiumOneTimeLayout = relaunchPremiumOneTimeLayout;
            return this;
        }

        /** The main activity. */
        public a_2 f(Class<? extends Activity> mainActivity) {
            return this;
        }

        /** The ad configuration and its test counterpart: no ad network answers here. */
        public a_2 a(AdManagerConfiguration adManagerConfiguration, AdManagerConfiguration testAdManagerConfiguration) {
            return this;
        }

        public a_2 l(PremiumOptions.AdProvider adProvider) {
            return this;
        }

        public a_2 t(boolean flag) {
            return this;
        }

        /** Kotlin's default-argument form: takes the builder, a capping in seconds, and the default mask. */
        public static a_2 p(a_2 builder, long seconds, Object type, int defaultMask, Object defaultMarker) {
            return builder;
        }

        /** Kotlin's default-argument form: takes the builder, a capping in seconds, and the default mask. */
        public static a_2 n(a_2 builder, long seconds, Object type, int defaultMask, Object defaultMarker) {
            return builder;
        }

        /** The premium SKU: nothing is sold through this stand-in. */
        public a_2 e(String sku) {
            return this;
        }

        /** Terms and conditions URL. */
        public a_2 s(String url) {
            return this;
        }

        /** Privacy policy URL. */
        public a_2 g(String url) {
            return this;
        }

        public a_2 q(boolean flag) {
            return this;
        }

        public PremiumHelperConfiguration d() {
            return new PremiumHelperConfiguration(this);
        }
    }
}
