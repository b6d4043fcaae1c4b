package com.dorvavan.ringtones.music.tamil.telugue.christian;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

/** Holds the one interstitial ad that the pages share. */
public class MaxAdManager {

    /** The MAX ad unit of the interstitial; a real one comes with the app's AppLovin account. */
    private static final String INTERSTITIAL_AD_UNIT_ID = "interstitial";
    private static MaxAdManager instance;
    private MaxInterstitialAd maxInterstitialAd;

    public static MaxAdManager getInstance() {
        if (instance == null) {
            instance = new MaxAdManager();
        }
        return instance;
    }

    /** Creates the interstitial for the activity and loads it once; the pages reload it. */
    public void createInterstitialAd(Activity activity) {
        maxInterstitialAd = new MaxInterstitialAd(INTERSTITIAL_AD_UNIT_ID, activity);
        maxInterstitialAd.loadAd();
    }

    public MaxInterstitialAd getAd() {
        return maxInterstitialAd;
    }
}
