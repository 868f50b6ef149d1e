// Stand-in for the ironSource (LevelPlay) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
