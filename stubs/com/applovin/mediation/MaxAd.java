// Stand-in for the AppLovin MAX SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.applovin.mediation;

/** A loaded ad, passed to the listeners; the app reads nothing from it. */
public class MaxAd {}
