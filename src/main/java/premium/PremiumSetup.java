/*
 * Thin static facade over PremiumHelper and DialogHelper, plus the setup that builds the premium
 * configuration. setupPremiumHelper assembles a PremiumHelperConfiguration from support, layout,
 * ad unit, SKU and URL settings, reading resource strings from the Application, and hands the
 * result to PremiumHelper.x.b. The private helpers build the live and test AdManagerConfiguration
 * and the SupportConfiguration that go into it. The static methods keep no state of their own and
 * forward to DialogHelper or PremiumHelper.x.a().
 */
package premium;

import support.SupportConfiguration;
import support.SupportMode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.uwemo.scientificconverter.R;
import com.uwemo.scientificconverter.activities.MainActivity;
import com.zipoapps.ads.config.AdManagerConfiguration;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

import dialogs.DialogHelper;

public final class PremiumSetup {

    /**
     * Created eagerly in the static initializer, and the constructor is private, so this is the
     * only instance and the object through which setupPremiumHelper is called.
     */
    public static final PremiumSetup instance;

    static {
        instance = new PremiumSetup();
    }

    private PremiumSetup() {
    }

    // --------- Public API ----------

    public static boolean isPremium() {
        return PremiumHelper.x.a().P();
    }

    public static boolean isRateDialogShown() {
        return DialogHelper.isRateDialogShown();
    }

    public static void showRateDialog(FragmentActivity fragment) {
        // The cast throws ClassCastException when the argument is a FragmentActivity but not an
        // AppCompatActivity; the null check only lets a null argument pass without showing
        // anything.
        AppCompatActivity activity = (AppCompatActivity)fragment;
        if (activity != null)
        {
            DialogHelper.showRateDialog(activity, 0, 3000, null, 10, null);
        }
    }
    public static boolean canShowAd(Activity activity) {
        return DialogHelper.canShowAd(activity);
    }

    public static void showSupportDialog(AppCompatActivity activity) {
        // The regular and VIP addresses come from the same string resources that
        // createSupportConfiguration puts into the support configuration.
        String email = activity.getString(R.string.ph_support_email);
        DialogHelper.Support.showDialog(activity, email, activity.getString(R.string.ph_support_email_vip));
    }

    public static void showSupportEmail() {
        DialogHelper.Support.showEmail();
    }

    public static void openSupportWithContext(Context context) {
        DialogHelper.Support.open(context);
    }

    public static void showPremiumIntro(AppCompatActivity activity) {
        PremiumHelper.x.a().Y(activity);
    }

    public static void showPremiumOffer(FragmentActivity fragment) {
        // Same cast-then-check pattern as showRateDialog, so a null argument shows nothing.
        AppCompatActivity activity = (AppCompatActivity)fragment;
        if (activity != null)
        {
            DialogHelper.Offer.show(activity, null, 2, null);
        }
    }

    public static void showOfferWall(Activity activity) {
        DialogHelper.Offer.showWall(activity);
    }

    public static void showPremiumWithSource(AppCompatActivity activity, String source) {
        DialogHelper.showPremiumWithSource(activity, source, 0, 4, null);
    }

    public static void showPremiumPromotion(AppCompatActivity activity) {
        DialogHelper.showPremiumPromotion(activity);
    }

    public static void showRatingDialog(FragmentManager fragmentManager) {
        DialogHelper.showRatingDialog(fragmentManager, 0, null, null, 14, null);
    }

    public static void showExitOffer(AppCompatActivity activity) {
        DialogHelper.showExitOffer(activity);
    }

    /**
     * Every builder step must finish before d() builds the configuration for PremiumHelper.x.b.
     * The static dialog and premium calls above go through PremiumHelper.x, so they depend on this
     * having run.
     */
    public  final void setupPremiumHelper(Application application) {
            // The builder constructor gets false as given, and each later step assigns the
            // returned builder back so the chain always continues from the latest builder.
            PremiumHelperConfiguration.a_2 builder = new PremiumHelperConfiguration.a_2(false);
            builder = builder.h(createSupportConfiguration(application));
            builder = builder.r(R.layout.activity_start_like_pro);
            builder = builder.j(R.layout.activity_relaunch_premium);
            builder = builder.i(R.layout.activity_relaunch_premium_one_time);
            builder = builder.f(MainActivity.class);
            // The live configuration built from resource ids and the test configuration built from
            // fixed ids are passed together in one call.
            builder = builder.a(buildAdManagerConfiguration(application), buildTestAdManagerConfiguration(application));
            builder = builder.l(options.PremiumOptions.AdProvider.ADMOB);
            builder = builder.t(false);
            // p and n take the builder as their first argument and return it, so their results
            // replace builder before the chain continues.
            builder = PremiumHelperConfiguration.a_2.p(builder, 20L, null, 2, null);
            builder = PremiumHelperConfiguration.a_2.n(builder, 120L, null, 2, null);
            // The default SKU and the terms and privacy URLs are read from the Application's
            // string resources at setup time.
            builder = builder.e(application.getString(R.string.default_sku));
            builder = builder.s(application.getString(R.string.terms_and_conditions_url));
            builder = builder.g(application.getString(R.string.privacy_policy_url));
            // q(true) is the last builder step, applied just before d() produces the
            // configuration.
            PremiumHelper.x.b(application, builder.q(true).d());
            // Runs only after PremiumHelper.x.b has received the finished configuration.
            showSupportEmail();
    }


    // --------- Helpers (not exposed) ----------

    private AdManagerConfiguration buildAdManagerConfiguration(Context context) {
        // The builder starts with null slots and the trailing 255 and null arguments as given;
        // each setter's return value then replaces configuration.
        AdManagerConfiguration.Builder configuration = new AdManagerConfiguration.Builder(null, null, null, null, null, null, null, null, 255, null);
        configuration = configuration.bannerAd(context.getString(R.string.banner_id));
        configuration = configuration.interstitialAd(context.getString(R.string.interstitial_id));
        configuration = configuration.rewardedAd(context.getString(R.string.rewarded_id));
        configuration = configuration.nativeAd(context.getString(R.string.native_id));
        // The exit banner and exit native slots reuse the same resource ids as the regular banner
        // and native slots.
        configuration = configuration.exitBannerAd(context.getString(R.string.banner_id));
        configuration = configuration.exitNativeAd(context.getString(R.string.native_id));
        return configuration.build();
    }

    private AdManagerConfiguration buildTestAdManagerConfiguration(Context context) {
        // Fixed ids for banner, MREC banner, interstitial, rewarded and native slots; unlike the
        // live configuration this one sets bannerMRecAd and no exit slots.
        AdManagerConfiguration.Builder test = new AdManagerConfiguration.Builder(
                null, null, null, null, null, null, null, null, 255, null
        );
        test.bannerAd("11111");
        test.bannerMRecAd("2222");
        test.interstitialAd("3333");
        test.rewardedAd("4444");
        test.nativeAd("5555");
        return test.build();
    }

    private SupportConfiguration createSupportConfiguration(Context context) {
        SupportConfiguration.Builder support = new SupportConfiguration.Builder(null, null, null, null, null, null, null, 127, null);
        support = support.setRateStyle(options.PremiumOptions.RateStyle.STARS);
        support = support.setSupportMode(SupportMode.Mode.VALIDATE_INTENT);
        // The button has its own builder; only its colour is set before the built Button is
        // attached to the support configuration.
        SupportConfiguration.Button.Builder okButton = new SupportConfiguration.Button.Builder(null, null, null, null, null, null, 63, null);
        okButton = okButton.setColor(R.color.ph_cta_color);
        SupportConfiguration.Button okButtonNormal = okButton.build();
        support = support.setButton(okButtonNormal);
        support = support.setCount(3);
        // These are the same two email resources that showSupportDialog reads, so the dialog and
        // the configuration follow the same strings.
        support = support.setSupportEmail(context.getString(R.string.ph_support_email));
        support = support.setVipSupportEmail(context.getString(R.string.ph_support_email_vip));
        return support.build();
    }
}
