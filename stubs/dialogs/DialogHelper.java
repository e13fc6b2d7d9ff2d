// Stand-in for the closed premium library's dialogs: the rate prompt, support email and premium
// offers doing their plain work on Android, read from the configuration PremiumHelper keeps.
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

import support.SupportConfiguration;
import support.SupportMode;

public final class DialogHelper {

    private static final String PREFERENCES = "premium_helper";
    private static final String RATE_DIALOG_SHOWN = "rate_dialog_shown";
    private static final String RATE_DIALOG_TAG = "rate_dialog";

    private DialogHelper() {
    }

    private static PremiumHelperConfiguration configuration() {
        return PremiumHelper.x.a().configuration;
    }

    private static SharedPreferences preferences() {
        return PremiumHelper.x.a().application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isRateDialogShown() {
        return preferences().getBoolean(RATE_DIALOG_SHOWN, false);
    }

    /** The rate prompt, once: after it has shown, later calls do nothing. Shown at once here. */
    public static void showRateDialog(AppCompatActivity activity, int theme, int delayMillis, Runnable onComplete,
                                      int defaultMask, Object defaultMarker) {
        if (!isRateDialogShown()) {
            preferences().edit().putBoolean(RATE_DIALOG_SHOWN, true).apply();
            new RateDialog().show(activity.getSupportFragmentManager(), RATE_DIALOG_TAG);
        }
    }

    /** The rate prompt on demand. */
    public static void showRatingDialog(FragmentManager fragmentManager, int theme, String source, Runnable onComplete,
                                        int defaultMask, Object defaultMarker) {
        new RateDialog().show(fragmentManager, RATE_DIALOG_TAG);
    }

    /** Ads may show while the user is not premium. */
    public static boolean canShowAd(Activity activity) {
        return !PremiumHelper.x.a().P();
    }

    public static void showPremiumWithSource(AppCompatActivity activity, String source, int theme, int defaultMask,
                                             Object defaultMarker) {
        showLayout(activity, configuration().relaunchPremiumLayout);
    }

    public static void showPremiumPromotion(AppCompatActivity activity) {
        showLayout(activity, configuration().relaunchPremiumOneTimeLayout);
    }

    public static void showExitOffer(AppCompatActivity activity) {
        showLayout(activity, configuration().relaunchPremiumOneTimeLayout);
    }

    /** Shows a configured premium layout in a dialog. */
    public static void showLayout(Activity activity, int layout) {
        new AlertDialog.Builder(activity).setView(layout).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The rate prompt: five stars to pick from. */
    public static class RateDialog extends AppCompatDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            RatingBar stars = new RatingBar(requireContext());
            stars.setNumStars(5);
            stars.setStepSize(1);
            FrameLayout frame = new FrameLayout(requireContext());
            frame.addView(stars, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new AlertDialog.Builder(requireContext())
                    .setTitle("Rate this app")
                    .setView(frame)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }

    public static final class Support {

        private Support() {
        }

        public static void showDialog(Activity activity, String email, String vipEmail) {
            sendEmail(activity, email, vipEmail);
        }

        public static void showEmail() {
            open(PremiumHelper.x.a().application);
        }

        public static void open(Context context) {
            SupportConfiguration support = configuration().supportConfiguration;
            sendEmail(context, support.supportEmail, support.vipSupportEmail);
        }

        /**
         * Starts an email to support, to the VIP address for a premium user; under VALIDATE_INTENT
         * only when an app can take it.
         */
        private static void sendEmail(Context context, String email, String vipEmail) {
            String address = PremiumHelper.x.a().P() ? vipEmail : email;
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (configuration().supportConfiguration.supportMode != SupportMode.Mode.VALIDATE_INTENT
                    || intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    public static final class Offer {

        private Offer() {
        }

        public static void show(AppCompatActivity activity, String source, int defaultMask, Object defaultMarker) {
            showLayout(activity, configuration().relaunchPremiumLayout);
        }

        public static void showWall(Activity activity) {
            showLayout(activity, configuration().relaunchPremiumLayout);
        }
    }
}
