// Stand-in for the closed ads library's AdManagerConfiguration: its Builder takes the ad unit ids
// the app sets. No ad network answers here, so nothing reads them.
package com.zipoapps.ads.config;

public final class AdManagerConfiguration {

    public static final class Builder {

        /** Kotlin's default-argument constructor: all eight ad unit ids left to their defaults. */
        public Builder(String banner, String interstitial, String rewarded, String nativeAd, String bannerMRec,
                       String exitBanner, String exitNative, String rewardedInterstitial, int defaultMask, Object defaultMarker) {
        }

        public Builder bannerAd(String adUnitId) {
            return this;
        }

        public Builder bannerMRecAd(String adUnitId) {
            return this;
        }

        public Builder interstitialAd(String adUnitId) {
            return this;
        }

        public Builder rewardedAd(String adUnitId) {
            return this;
        }

        public Builder nativeAd(String adUnitId) {
            return this;
        }

        public Builder exitBannerAd(String adUnitId) {
            return this;
        }

        public Builder exitNativeAd(String adUnitId) {
            return this;
        }

        public AdManagerConfiguration build() {
            return new AdManagerConfiguration();
        }
    }
}
