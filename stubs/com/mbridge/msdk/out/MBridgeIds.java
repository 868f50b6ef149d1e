// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

/** The ids of the ad a callback is about (the app only passes it along). */
public class MBridgeIds {
}
