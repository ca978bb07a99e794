/*
 * Collapses the search label sideways when asked to show only the icon, shrinking its width to
 * zero by merging a new size style on each animation frame.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import simplex.laguna.ui.style.mergeStyle

internal class SearchLabelCollapseListener(private val lgLabel: TextView) : (Boolean) -> Unit {

    override operator fun invoke(onlyIcon: Boolean) {
        // Only true starts a collapse; false does nothing, and no code here widens the label
        // again.
        if (onlyIcon) {
            // The height is read once before the animation starts, so it stays fixed while the
            // width shrinks.
            val labelHeight = lgLabel.measuredHeight

            // Animates from the current measured width down to 0 over 500 ms, slowing toward the
            // end.
            ValueAnimator.ofInt(
                lgLabel.measuredWidth, 0
            ).also {
                it.duration = 500L
                it.interpolator = DecelerateInterpolator()

                it.addUpdateListener { animator ->
                    lgLabel.applyAnimatedWidth(
                        labelHeight,
                        animator
                    )
                }

                it.start()
            }
        }
    }

    private fun TextView.applyAnimatedWidth(labelHeight: Int, it: ValueAnimator) {
        val width = it.animatedValue as Int

        // Each frame merges a fresh size style and then requests layout so the new width takes
        // effect.
        mergeStyle(
            SearchLabelSizeStyle(
                width,
                labelHeight
            )
        )

        requestLayout()
    }
}
