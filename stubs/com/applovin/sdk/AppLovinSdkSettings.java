// Stand-in for the AppLovin MAX SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
  public AppLovinSdkSettings(Context context) {}
}
