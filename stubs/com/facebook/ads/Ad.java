// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

/** What the listeners are told about: one ad of any format. */
public interface Ad {}
