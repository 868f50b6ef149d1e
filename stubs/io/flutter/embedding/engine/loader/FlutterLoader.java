// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine.loader;

/** Asset paths as Flutter packages them: under "flutter_assets/" in the APK's assets. */
public class FlutterLoader {
  private static final String ASSETS_DIR = "flutter_assets";

  public String findAppBundlePath() {
    // Fixed here; Flutter reads the directory from manifest metadata.
    return ASSETS_DIR;
  }

  public String getLookupKeyForAsset(String asset) {
    return ASSETS_DIR + "/" + asset;
  }

  public String getLookupKeyForAsset(String asset, String packageName) {
    return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
  }
}
