/*
 * Declares a top-level init taking an Android Context; its body is empty, so calls have no effect.
 */
package ixrelia.VrThermalVision.helper

import android.content.Context

fun init(
    ctx: Context
) {
}
