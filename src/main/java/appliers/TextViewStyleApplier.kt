package appliers

import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import simplex.laguna.ui.style.ViewStyle2

/** Adds the text properties: colour (per state when the style has a state list), size, font, alignment. */
open class TextViewStyleApplier : ViewStyleApplierBase() {
    override val targetClass: Class<out View> = TextView::class.java

    override fun apply(view: View, style: ViewStyle2) {
        super.apply(view, style)
        val textView = view as TextView
        val context = view.context
        val stateList = style.stateStyleList
        val color = style.applyAlpha(style.resolveColor(context))
        if (stateList != null && stateList.entries.isNotEmpty()) {
            val fallback = color ?: textView.currentTextColor
            // The last, empty state set matches any state no entry names.
            val states = (stateList.entries.map { it.first } + listOf(intArrayOf())).toTypedArray()
            val colors = (stateList.entries.map { (_, rule) ->
                val stateStyle = style.mergeWith(rule.resolve(context))
                stateStyle.applyAlpha(stateStyle.resolveColor(context)) ?: fallback
            } + fallback).toIntArray()
            textView.setTextColor(ColorStateList(states, colors))
        } else {
            color?.let { textView.setTextColor(it) }
        }
        style.fontSize?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
        val typeface = style.typeFace ?: style.fontInfo?.familyTag?.typeface
        typeface?.let { textView.typeface = it }
        style.gravity?.let { textView.gravity = it }
        style.textAlignment?.let { textView.textAlignment = it }
        style.lineHeight?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) textView.lineHeight = it
        }
    }
}
