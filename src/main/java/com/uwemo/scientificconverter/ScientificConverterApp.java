package com.uwemo.scientificconverter;

import android.app.Application;

import premium.PremiumSetup;

/**
 * The application named in the manifest: hands the premium library its configuration at start.
 */
public class ScientificConverterApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PremiumSetup.instance.setupPremiumHelper(this);
    }
}
