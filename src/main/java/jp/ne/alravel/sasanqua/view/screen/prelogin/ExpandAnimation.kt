/*
 * Recomputes a view's height on every animation frame and asks for a new layout so the change
 * shows while the animation runs.
 */
package jp.ne.alravel.sasanqua.view.screen.prelogin

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import simplex.laguna.ui.extensions.setHeight2

/** Grows the view's height from startHeight by addHeight over the animation. */
class ExpandAnimation(private var view: View, private val addHeight: Int, private var startHeight: Int) : Animation() {
    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {

        // The height grows linearly and is truncated by toInt, e.g. start 100, add 50 at
        // interpolatedTime 0.5 gives 125.
        val newHeight = (startHeight + addHeight * interpolatedTime).toInt()

        view.setHeight2(newHeight)
        view.requestLayout()
    }

}
