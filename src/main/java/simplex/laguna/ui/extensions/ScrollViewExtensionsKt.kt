package simplex.laguna.ui.extensions

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.widget.ScrollView

/**
 * Scrolls the scroll view to the specified [y] position. If [animated] is true, the scroll will animate;
 * otherwise, it will move immediately to the specified position. The [duration] parameter controls the animation length.
 */
fun ScrollView.animateScrollTo(y: Int, duration: Long = 1_000L, animated: Boolean = true) {
    // Start and distance are captured once, so every frame interpolates from the original position
    // even if scrollY changes during the animation.
    val startY = scrollY
    val deltaY = y - startY

    if (animated) {

        // Create the animator to leverage the one in the system.
        ValueAnimator.ofFloat(1f).apply {
            this.duration = duration
            addUpdateListener { onScrollAnimationUpdate(startY, deltaY, it) }
            start()
        }
    } else {

        // Immediate scrolling.
        scrollTo(0, y)
    }
}


private fun ScrollView.onScrollAnimationUpdate(startY: Int, deltaY: Int, animation: ValueAnimator) {
    val animatedFraction = animation.animatedValue as Float
    // Example: startY 100, deltaY 300, fraction 0.5 gives scrollTo(0, 250); toInt truncates toward
    // zero.
    this.scrollTo(0, startY + animatedFraction.times(deltaY).toInt())
}

/**
 * Scrolls the specified [child] to the top edge of the [ScrollView], animating the scroll if [animated] is true.
 * The animation duration is controlled by the [duration] parameter.
 */
fun ScrollView.animateScrollToChild(child: View, duration: Long = 1_000, animated: Boolean = true) {
    // Get the position of the child view in the scroll view
    val rect = Rect()
    // The drawing rect is in the child's own coordinates; offsetting converts it to this view's
    // content coordinates, so rect.top is a valid scrollY target.
    child.getDrawingRect(rect)
    offsetDescendantRectToMyCoords(child, rect)

    // Animate the scrolling to bring the child view to the top edge.
    animateScrollTo(rect.top, duration, animated)
}
