/*
 * A span that puts one typeface on the paint both when text is measured and when it is drawn, so
 * measured widths match the drawn glyphs; a null typeface clears it.
 */
package jp.ne.alravel.sasanqua.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        applyTypeface(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    private fun applyTypeface(paint: TextPaint) {
        paint.typeface = typeface
    }
}
