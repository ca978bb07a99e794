package simplex.laguna.ui.extensions

import android.graphics.Color
import android.graphics.Outline
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.fragment.app.Fragment
import simplex.laguna.ui.R
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/*
 * View behaviours the screens switch on while they build their views: blinking, animated text,
 * links, rounded corners, the number font, per-fragment tags and per-child styling.
 */

/**
 * Turning blinking off stops a running blink at once (the text settles on its final colour);
 * turned on, the view blinks whenever [blinkText] or [blinkBackground] is run on it.
 */
fun View.setBlinkEnabled(enabled: Boolean) {
    if (!enabled) {
        cancelBlink()
    }
}

/**
 * Ends a running text blink now, so the text shows its final colour; does nothing without one.
 */
fun TextView.updateBlinkColor() {
    blinkAnimator?.end()
}

private const val TEXT_ANIMATION_DURATION = 300L

private class FadeInOnChange(view: TextView) : TextWatcher {
    private val viewRef = WeakReference(view)
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        val view = viewRef.get() ?: return
        // Only views on screen animate; text set while building appears at once.
        if (view.isAttachedToWindow) {
            view.animate().cancel()
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(TEXT_ANIMATION_DURATION).start()
        }
    }
}

private val textAnimations = WeakHashMap<TextView, TextWatcher>()

/**
 * With animation on, each new text fades in; turning it off removes the fade again.
 */
fun TextView.setTextAnimated(animated: Boolean) {
    val current = textAnimations[this]
    if (animated && current == null) {
        val watcher = FadeInOnChange(this)
        textAnimations[this] = watcher
        addTextChangedListener(watcher)
    } else if (!animated && current != null) {
        removeTextChangedListener(current)
        textAnimations.remove(this)
        animate().cancel()
        alpha = 1f
    }
}

/**
 * Makes the links in the text (spans or HTML anchors) tappable, or plain text again.
 */
fun TextView.setLinkEnabled(enabled: Boolean) {
    linksClickable = enabled
    movementMethod = if (enabled) LinkMovementMethod.getInstance() else null
}

/**
 * The link look of a text that carries its own link spans: tapping a link shows no highlight box.
 */
fun TextView.setupLinkStyle(enabled: Boolean) {
    linksClickable = enabled
    if (enabled) {
        highlightColor = Color.TRANSPARENT
    }
}

/**
 * Draws the text in the number typeface (the regular one when off).
 */
fun TextView.useNumberFont(enabled: Boolean) {
    typeface = if (enabled) AppTypefaces.tertiaryTypeface else AppTypefaces.regularTypeface
}

private fun View.defaultCornerRadius(): Float =
    resources.getDimension(R.dimen.lg_button_corner_radius_medium)

/**
 * Clips the view and its children to a rounded rectangle.
 */
fun View.roundCorners(radiusPx: Float = defaultCornerRadius()) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
        }
    }
    clipToOutline = true
}

/**
 * Rounds the ripple mask, so the touch feedback follows rounded corners.
 */
fun MaskedRippleFrameLayout.setMaskCornerRadius(radiusPx: Float = defaultCornerRadius()) {
    maskLayer?.cornerRadius = radiusPx
}

/**
 * A number that names [key] within this fragment's class, the same after the fragment is
 * recreated, so e.g. a number pad shown for it can be found again.
 */
fun Fragment.scopedTag(key: String): Int = (javaClass.name + ":" + key).hashCode()

/**
 * Applies [apply] to every child but the last (e.g. a divider under each row but the final one).
 */
fun ViewGroup.lgApplyForChildrenWithoutLast(apply: (View) -> Unit) {
    for (i in 0 until childCount - 1) {
        apply(getChildAt(i))
    }
}
