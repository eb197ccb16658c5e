/* Stand-in for Google Mobile Ads (AdMob), which can't be had here: only the members the app calls; nothing is displayed. */
package com.google.android.gms.ads;

/**
 * Holds no code or message, unlike the library's AdError.
 */
public class AdError {
}
