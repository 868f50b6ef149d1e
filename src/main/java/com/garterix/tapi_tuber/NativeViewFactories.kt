package com.garterix.tapi_tuber

import ads.bridge.NativeAdViewFactory

import ads.nativeviews.ShortNativeRenderer
import ads.nativeviews.VideoPhoneNativeRenderer
import ads.nativeviews.SuggestNativeRenderer
import ads.nativeviews.VideoTabletNativeRenderer

/**
 * Used as the lazy initializer. Each call builds new factory instances, keyed by the view type
 * names registered with PlatformViewPlugin.
 */
internal object NativeViewFactories : () -> Map<String, NativeAdViewFactory> {
    override fun invoke(): Map<String, NativeAdViewFactory> = mapOf(
        "video_phone_native_view" to VideoPhoneNativeRenderer(),
        "video_tablet_native_view" to VideoTabletNativeRenderer(),
        "video_suggest_native_view" to SuggestNativeRenderer(),
        "short_native_view" to ShortNativeRenderer(),
    )
}
