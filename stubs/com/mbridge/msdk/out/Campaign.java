// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

import java.net.URI;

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

  /** An image that the stand-in server serves, on the port of mediation.config.url. */
  public String getIconUrl() {
    return URI.create(System.getProperty("mediation.config.url")).resolve("/inhouse/icon.png").toString();
  }

  public int getAdchoiceSizeWidth() {
    return 20;
  }

  public int getAdchoiceSizeHeight() {
    return 20;
  }
}
