/*
 * Runs PremiumSetup's public calls against a live MainActivity and checks what they visibly leave
 * behind. That means the configuration the premium library holds after app start, emails started
 * through the package manager, the rate dialog in the fragment manager, and offer dialogs found by
 * their text. Each test builds a fresh activity in start and closes it in stop. An email can start
 * only after installEmailApp registers an activity for mailto: intents, so tests that expect one
 * install it first.
 */
package com.uwemo.scientificconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.uwemo.scientificconverter.activities.MainActivity;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import premium.PremiumSetup;

/** PremiumSetup's calls made from the running app, with the premium library's stand-in behind them. */
@RunWith(RobolectricTestRunner.class)
public class PremiumSetupTest {

    private Application application;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Robolectric creates the manifest's application first, so ScientificConverterApp.onCreate
        // has already configured the premium library here.
        application = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.close();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An email app that takes mailto: addresses. */
    private void installEmailApp() {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // The activity must be known to the package manager before a filter can be attached to it;
        // with both in place, a SENDTO mailto: intent resolves.
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    private void assertEmailStartedTo(String address) {
        // Each call consumes the oldest recorded start, so consecutive checks read consecutive
        // emails in order; it returns null when none is left.
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("mailto:" + address, started.getDataString());
    }

    private void convert() {
        ((EditText) activity.findViewById(R.id.input)).setText("1");
        activity.findViewById(R.id.btnConvert).performClick();
        idle();
    }

    private DialogFragment rateDialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rate_dialog");
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the string with any CharSequence, such as styled text, without
        // converting it first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches child views depth first and stops at the first TextView whose text matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void assertOfferShows(int text) {
        idle();
        // Looks only in the most recent dialog, then dismisses it so the next check cannot match
        // this dialog's text.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), application.getString(text)));
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void appStartConfiguresTheLibraryThenEmailsSupportOnlyWhenAnAppCanSend() {
        PremiumHelperConfiguration configuration = PremiumHelper.x.a().configuration;
        assertEquals(application.getString(R.string.ph_support_email), configuration.supportConfiguration.supportEmail);
        assertEquals(application.getString(R.string.ph_support_email_vip), configuration.supportConfiguration.vipSupportEmail);
        assertEquals(R.layout.activity_start_like_pro, configuration.startLikeProLayout);
        assertEquals(R.layout.activity_relaunch_premium, configuration.relaunchPremiumLayout);
        assertEquals(R.layout.activity_relaunch_premium_one_time, configuration.relaunchPremiumOneTimeLayout);
        // With no email app installed, app start leaves no started activity. After one is
        // installed, calling setupPremiumHelper again must start a mailto: intent to the support
        // address.
        assertNull(shadowOf(application).getNextStartedActivity());

        installEmailApp();
        PremiumSetup.instance.setupPremiumHelper(application);
        assertEmailStartedTo(application.getString(R.string.ph_support_email));
    }

    @Test
    public void nobodyIsPremiumSoAdsMayShow() {
        assertFalse(PremiumSetup.isPremium());
        assertTrue(PremiumSetup.canShowAd(activity));
    }

    @Test
    public void ratePromptComesAfterTheFirstConversionOnly() {
        assertFalse(PremiumSetup.isRateDialogShown());
        // The first conversion must show the dialog tagged rate_dialog. After it is dismissed, a
        // second conversion must not add it again.
        convert();
        assertTrue(PremiumSetup.isRateDialogShown());
        assertTrue(rateDialog().getDialog().isShowing());
        rateDialog().dismiss();
        idle();
        convert();
        assertNull(rateDialog());
    }

    @Test
    public void nullActivitiesAreSkipped() {
        // Null activities must leave no dialog and no rate-dialog flag, and must not throw.
        PremiumSetup.showRateDialog(null);
        PremiumSetup.showPremiumOffer(null);
        assertFalse(PremiumSetup.isRateDialogShown());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingDialogShowsOnDemand() {
        // This call takes a fragment manager and must show the rate dialog with no conversion at
        // all.
        PremiumSetup.showRatingDialog(activity.getSupportFragmentManager());
        idle();
        assertNotNull(rateDialog());
        assertTrue(rateDialog().getDialog().isShowing());
    }

    @Test
    public void supportCallsEmailTheConfiguredAddress() {
        installEmailApp();
        String support = application.getString(R.string.ph_support_email);
        // Each of the three calls must start one email to the same address, and each
        // assertEmailStartedTo consumes one start.
        PremiumSetup.showSupportDialog(activity);
        assertEmailStartedTo(support);
        PremiumSetup.openSupportWithContext(activity);
        assertEmailStartedTo(support);
        PremiumSetup.showSupportEmail();
        assertEmailStartedTo(support);
    }

    @Test
    public void eachOfferShowsItsLayout() {
        // Each call is checked against its dialog's text. The intro has its own text, three calls
        // share the offer text and two share the one-time offer text.
        PremiumSetup.showPremiumIntro(activity);
        assertOfferShows(R.string.premium_intro);
        PremiumSetup.showPremiumOffer(activity);
        assertOfferShows(R.string.premium_offer);
        PremiumSetup.showOfferWall(activity);
        assertOfferShows(R.string.premium_offer);
        PremiumSetup.showPremiumWithSource(activity, "settings");
        assertOfferShows(R.string.premium_offer);
        PremiumSetup.showPremiumPromotion(activity);
        assertOfferShows(R.string.premium_one_time_offer);
        PremiumSetup.showExitOffer(activity);
        assertOfferShows(R.string.premium_one_time_offer);
    }
}
