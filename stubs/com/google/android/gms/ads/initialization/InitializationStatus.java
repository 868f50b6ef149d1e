// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads.initialization;

/** Handed to OnInitializationCompleteListener; the app never reads it, so it carries nothing. */
public final class InitializationStatus {}
