/*
 * Runs the base view styling, then sets each text property the style defines and leaves unset ones
 * alone.
 */
package appliers

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import simplex.laguna.ui.style.ViewStyle

/** Adds the text properties: colour (per state when the style has a state list), size, font, alignment. */
open class TextViewStyleApplier : ViewStyleApplierBase() {
    override val targetClass: Class<out View> = TextView::class.java

    override fun apply(view: View, style: ViewStyle) {
        super.apply(view, style)
        val textView = view as TextView
        val context = view.context
        stateColors(context, style) { it.applyAlpha(it.resolveColor(context)) }?.let { textView.setTextColor(it) }
        // fontSize is taken as raw pixels, so neither density nor the user's font scale changes it
        // again.
        style.fontSize?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
        // An explicit typeface takes precedence over one from the font family tag.
        val typeface = style.typeFace ?: style.fontInfo?.familyTag?.typeface
        typeface?.let { textView.typeface = it }
        style.gravity?.let { textView.gravity = it }
        style.textAlignment?.let { textView.textAlignment = it }
        style.lineHeight?.let {
            // Below Android P, the line height is skipped because that setter needs API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) textView.lineHeight = it
        }
    }
}
