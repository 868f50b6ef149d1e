// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

/** The native ad's fields, as the stand-in serves them. */
public class Campaign {

  Campaign() {}

  public String getAppName() {
    return "Mintegral app";
  }

  public String getAppDesc() {
    return "Mintegral app description";
  }

  public String getAdCall() {
    return "Install";
  }

  /** On loopback where nothing answers: the image download fails at once, offline as online. */
  public String getIconUrl() {
    return "http://127.0.0.1:9/mintegral/icon.png";
  }

  public int getAdchoiceSizeWidth() {
    return 20;
  }

  public int getAdchoiceSizeHeight() {
    return 20;
  }
}
