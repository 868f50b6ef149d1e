// Stand-in for the ironSource (LevelPlay) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Details of an ad, passed with the SDK's events (the app reads none). */
public class AdInfo {
}
