// Stand-in for the closed premium library's support settings: keeps the support mode and the two
// addresses that the stand-in support calls read.
package support;

import options.PremiumOptions;

public final class SupportConfiguration {

    public final SupportMode.Mode supportMode;
    public final String supportEmail;
    public final String vipSupportEmail;

    private SupportConfiguration(Builder builder) {
        supportMode = builder.supportMode;
        supportEmail = builder.supportEmail;
        vipSupportEmail = builder.vipSupportEmail;
    }

    public static final class Builder {

        private SupportMode.Mode supportMode;
        private String supportEmail;
        private String vipSupportEmail;

        /** Kotlin's default-argument constructor: all seven settings left to their defaults. */
        public Builder(Object rateStyle, Object supportMode, Object button, Object count, Object supportEmail,
                       Object vipSupportEmail, Object dialogTitle, int defaultMask, Object defaultMarker) {
        }

        /** The rate prompt of this stand-in always shows stars. */
        public Builder setRateStyle(PremiumOptions.RateStyle rateStyle) {
            return this;
        }

        public Builder setSupportMode(SupportMode.Mode supportMode) {
            this.supportMode = supportMode;
            return this;
        }

        public Builder setButton(Button button) {
            return this;
        }

        public Builder setCount(int count) {
            return this;
        }

        public Builder setSupportEmail(String supportEmail) {
            this.supportEmail = supportEmail;
            return this;
        }

        public Builder setVipSupportEmail(String vipSupportEmail) {
            this.vipSupportEmail = vipSupportEmail;
            return this;
        }

        public SupportConfiguration build() {
            return new SupportConfiguration(this);
        }
    }

    /** A dialog button's style. */
    public static final class Button {

        public static final class Builder {

            /** Kotlin's default-argument constructor: all six settings left to their defaults. */
            public Builder(Object color, Object textColor, Object background, Object text, Object textSize,
                           Object font, int defaultMask, Object defaultMarker) {
            }

            public Builder setColor(int color) {
                return this;
            }

            public Button build() {
                return new Button();
            }
        }
    }
}
