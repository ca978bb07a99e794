/*
 * Adds TextView helpers: a one-shot text colour blink that fades from a blink colour to a final
 * colour, uniform auto-sizing with an optional fixed single-line height, and a reset to simple
 * multi-line breaking. The blink stores its animator in the same view tag as the background blink,
 * so starting either one cancels any blink already running on that view.
 */
package simplex.laguna.ui.extensions

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.widget.TextViewCompat
import org.jetbrains.anko.DimensionUtils
import kc.ViewStyler

/**
 * Runs blinking text color animation with [blinkColor] and settle with final [color].
 * [function] will invoked on animation end.
 * */
@SuppressLint("ObjectAnimatorBinding")
fun TextView.blinkText(
    @ColorInt color: Int,
    @ColorInt blinkColor: Int,
    duration: Long,
    function: (() -> Unit)?
) {
    // Cancelling first runs the old animator's cancel listener, which restores its colour and
    // clears the tag before the new animator is stored.
    cancelBlink()
    val evaluator = ArgbEvaluator()
    // With one value the animator runs from 0 to 1, so the fraction moves from blinkColor at the
    // start to color at the end.
    blinkAnimator = ValueAnimator.ofFloat(1f).apply {
        this.duration = duration
        addUpdateListener { updateBlinkColor(blinkColor, this@blinkText, evaluator, color, it) }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) {
                this@blinkText.setTextColor(color)
                blinkAnimator = null
            }

            // On end the exact final colour is set and the tag is cleared before the callback
            // runs, so the callback can start a new blink. Cancel never calls the callback.
            override fun onAnimationEnd(animation: Animator) {
                this@blinkText.setTextColor(color)
                blinkAnimator = null
                function?.invoke()
            }
        })
    }

    blinkAnimator?.start()
}

private fun updateBlinkColor(
    @ColorInt blinkColor: Int,
    textView: TextView,
    evaluator: ArgbEvaluator,
    @ColorInt color: Int,
    animation: ValueAnimator
) {
    // At fraction 0.25 the colour is a quarter of the way from blinkColor to color.
    textView.setTextColor(evaluator.evaluate(animation.animatedValue as Float, blinkColor, color) as Int)
}

@TargetApi(Build.VERSION_CODES.M)
private fun TextView.measureLineHeight(): Int {
    // Lays out a single "0" at width 1 with the view's paint, so the layout height is one line at
    // the current text size and typeface. StaticLayout.Builder needs API 23.
    val builder = StaticLayout.Builder.obtain("0", 0, 1, this.paint, 1)
    builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
    return builder.build().height
}

/**
 * [applyAutoResize] with the largest text size as `maxFontSize` (or `maxLineSpacing`, or `minSize`)
 * and the switch as `auto`.
 */
fun TextView.applyAutoResize(auto: Boolean? = null, maxFontSize: Int? = null, maxLineSpacing: Int? = null, minSize: Int? = null) =
    applyAutoResize(autoResize = auto ?: true, maxTextSize = maxFontSize ?: maxLineSpacing ?: minSize)

/** [applyAutoResize] in the static form. */
fun applyAutoResize(view: TextView, autoResize: Boolean) = view.applyAutoResize(autoResize)

/**
 * Advanced text view auto-sizing.
 **/
fun TextView.applyAutoResize(
    autoResize: Boolean,
    maxLines: Int? = 1,
    minTextSize: Int? = null,
    maxTextSize: Int? = null,
    autoResizeStepGranularity: Int? = null,
) {
    if (autoResize) {
        // For a single line, fix the view height to the measured height of one line.
        val lineHeight = if (maxLines == 1) measureLineHeight() else null
        // The height is fixed only when maxLines is exactly 1.
        if (lineHeight != null) {
            ViewStyler.styleOf(this)
                .setHeight(lineHeight.toFloat())
        }

        // All sizes are in pixels because the unit below is COMPLEX_UNIT_PX. At density 2 the
        // defaults are min 10px and step 2px, and max is the current textSize.
        val minSize = minTextSize ?: DimensionUtils.dpToPx(context, 5)
        val maxSize = maxTextSize ?: textSize.toInt()
        val step = autoResizeStepGranularity ?: DimensionUtils.dpToPx(context, 1)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            minSize,
            maxSize,
            step,
            TypedValue.COMPLEX_UNIT_PX,
        )
    } else {
        // Type 0 turns auto-sizing off.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            this,
            0
        )
    }

    // This runs in both branches. A null value leaves the current maxLines unchanged, and the
    // default of 1 forces a single line.
    if (maxLines != null) {
        this.maxLines = maxLines
    }
}

/**
 * Uses simple line breaking and allows the text to span multiple lines.
 * */
fun TextView.resetTextLayout() {
    // Clears the single-line mode so the text can wrap again.
    breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
    isSingleLine = false
}
