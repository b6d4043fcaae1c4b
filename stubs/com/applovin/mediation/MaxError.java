// Stand-in for the AppLovin MAX ad SDK, which can't be had here: only what the app calls.
package com.applovin.mediation;

/** Why an ad failed to load or show. The app reads nothing of it. */
public interface MaxError {
}
