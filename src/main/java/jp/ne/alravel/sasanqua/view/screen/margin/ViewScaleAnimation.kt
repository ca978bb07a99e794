/*
 * Scales an image view uniformly, with both axes set to the interpolated time and a layout request
 * on every frame.
 */
package jp.ne.alravel.sasanqua.view.screen.margin

import android.view.animation.Animation
import android.view.animation.Transformation
import simplex.laguna.ui.views.ImageViewWrapper

class ViewScaleAnimation(private val view: ImageViewWrapper) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // With a linear interpolator, the scale is 0.5 at the halfway point.
        view.scaleX = interpolatedTime * 1f
        view.scaleY = interpolatedTime * 1f
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
