package ads.bridge

/** A load failure as Dart receives it (codec tag 101). */
class LoadAdError(val message: String?)

/** A show failure as Dart receives it (codec tag 102). */
class ShowAdError(val message: String?)
