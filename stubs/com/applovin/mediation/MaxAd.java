// Stand-in for the AppLovin MAX ad SDK, which can't be had here: only what the app calls.
package com.applovin.mediation;

/** An ad that was loaded, shown or hidden. The app reads nothing of it. */
public interface MaxAd {
}
