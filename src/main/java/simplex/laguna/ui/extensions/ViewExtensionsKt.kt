package simplex.laguna.ui.extensions

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.ColorInt
import simplex.laguna.ui.R

/**
 * Runs blinking background color animation with [blinkColor] and settle with final [color].
 * [function] will invoked on animation end.
 * */
@SuppressLint("ObjectAnimatorBinding")
fun View.blinkBackground(
    @ColorInt color: Int,
    @ColorInt blinkColor: Int,
    duration: Long = 600,
    function: (() -> Unit)? = null
) {
    // Cancelling first lets the earlier animator's listener reset the background and clear the tag
    // before the new animator is stored.
    cancelBlink()
    val evaluator = ArgbEvaluator()
    blinkAnimator = ValueAnimator.ofFloat(1f).apply {
        this.duration = duration
        addUpdateListener { updateBlinkBackground(this@blinkBackground, evaluator, blinkColor, color, it) }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) {
                // Both end paths restore the final colour and clear the tag, so cancelBlink never
                // sees a finished animator.
                this@blinkBackground.setBackgroundColor(color)
                blinkAnimator = null
            }

            override fun onAnimationEnd(animation: Animator) {
                this@blinkBackground.setBackgroundColor(color)
                blinkAnimator = null
                function?.invoke()
            }
        })
    }

    blinkAnimator?.start()
}

private fun updateBlinkBackground(
    view: View,
    evaluator: ArgbEvaluator,
    @ColorInt blinkColor: Int,
    @ColorInt color: Int,
    animation: ValueAnimator
) {
    // The background fades from blinkColor at fraction 0 to the final color at 1.
    view.setBackgroundColor(evaluator.evaluate(animation.animatedValue as Float, blinkColor, color) as Int)
}

fun View.cancelBlink() {
    // Does nothing when no animator is tagged on this view.
    blinkAnimator?.cancel()
}

/**
 * In order to make sure one view run only one blinking animation, we tag every single animation,
 * if another animation need to be run, the previous one should be canceled to avoid been
 * recognized at the same time.
 * */
var View.blinkAnimator: ValueAnimator?
    set(value) = setTag(R.id.lg_tag_blink_animator, value)
    get() = getTag(R.id.lg_tag_blink_animator) as? ValueAnimator
