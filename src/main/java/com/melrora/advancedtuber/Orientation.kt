/*
 * Converts screen-orientation lock constants into the codes sent to Dart. Unlisted constants,
 * including unspecified, map to portrait, code 1.
 */
package com.melrora.advancedtuber

import android.content.pm.ActivityInfo

/**
 * code is the value from 1 to 4 sent to Dart.
 */
enum class Orientation(val code: Int) {
    portrait(1),
    portraitUp(2),
    landscapeRight(3),
    landscapeLeft(4);

    companion object {
        fun fromScreenOrientation(screenOrientation: Int) = when (screenOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> landscapeRight
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> landscapeLeft
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> portraitUp
            else -> portrait
        }
    }
}
