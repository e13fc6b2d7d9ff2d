// Stand-in for the closed premium library's option types that the app names.
package options;

public final class PremiumOptions {

    public enum AdProvider { ADMOB }

    public enum RateStyle { STARS }
}
