// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

public class Frame {
}
