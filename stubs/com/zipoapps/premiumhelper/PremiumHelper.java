// Stand-in for the closed premium library's PremiumHelper: keeps the configuration handed to it at
// start and answers as the app's billing would with nothing bought. Billing is not rebuilt here.
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.app.Application;

import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

import dialogs.DialogHelper;

public final class PremiumHelper {

    /** The companion through which the app reaches the one instance. */
    public static final a_2 x = new a_2();

    private static PremiumHelper instance;

    public final Application application;
    public final PremiumHelperConfiguration configuration;

    private PremiumHelper(Application application, PremiumHelperConfiguration configuration) {
        this.application = application;
        this.configuration = configuration;
    }

    public static final class a_2 {

        /** The instance; IllegalStateException before b has been called. */
        public PremiumHelper a() {
            if (instance == null) {
                throw new IllegalStateException("PremiumHelper is not initialized: call b(application, configuration) first");
            }
            return instance;
        }

        public void b(Application application, PremiumHelperConfiguration configuration) {
            instance = new PremiumHelper(application, configuration);
        }
    }

    /** isPremium: nothing can be bought through this stand-in, so no user is premium. */
    public boolean P() {
        return false;
    }

    /** Shows the premium intro layout. */
    public void Y(Activity activity) {
        DialogHelper.showLayout(activity, configuration.startLikeProLayout);
    }
}
