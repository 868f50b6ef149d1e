// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.ads.mediation.admob;

/** Used only as the key of AdRequest.Builder.addNetworkExtrasBundle. */
public final class AdMobAdapter {}
