// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.google.android.gms.ads.MuteThisAdListener;

/** A filled native ad with fixed assets: "Ad headline", "Ad body", "Install" and a gray icon. */
public class NativeAd {
  private final Image icon = new Image(new ColorDrawable(Color.GRAY), Uri.parse("https://example.com/ad-icon.png"));
  private MuteThisAdListener muteThisAdListener;

  /**
   * The SDK's NativeAd is abstract and only the SDK creates one; here any caller can construct a
   * filled ad.
   */
  public NativeAd() {}

  public String getHeadline() {
    return "Ad headline";
  }

  public String getBody() {
    return "Ad body";
  }

  public String getCallToAction() {
    return "Install";
  }

  public Image getIcon() {
    return icon;
  }

  /** Kept only; the stand-in never mutes an ad. */
  public void setMuteThisAdListener(MuteThisAdListener listener) {
    this.muteThisAdListener = listener;
  }

  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(NativeAd nativeAd);
  }

  public static class Image {
    private final Drawable drawable;
    private final Uri uri;

    Image(Drawable drawable, Uri uri) {
      this.drawable = drawable;
      this.uri = uri;
    }

    public Drawable getDrawable() {
      return drawable;
    }

    public Uri getUri() {
      return uri;
    }
  }
}
