package jp.ne.alravel.sasanqua.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import jp.ne.alravel.sasanqua.utils.TypefaceSpan
import simplex.laguna.ui.style.styles.AppTypefaces

/**
 * All three spans cover the whole text. Because they are INCLUSIVE_EXCLUSIVE, text inserted at the
 * start picks up the style, but text appended after does not.
 */
fun SpannableStringBuilder.appendStyledText(text: String, typeface: Typeface, color: Int, proportion: Float = 1F) =
    append(
        SpannableString(text).run {
            setSpan(TypefaceSpan(typeface), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // proportion is relative to the surrounding text size; for example, 0.5 renders at
            // half size.
            setSpan(RelativeSizeSpan(proportion), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            this
        }
    )

fun SpannableStringBuilder.appendPrimaryStyledText(text: String, color: Int, proportion: Float = 1F) =
    appendStyledText(text, AppTypefaces.tertiaryTypeface, color, proportion)

fun SpannableStringBuilder.appendSecondaryStyledText(text: String, color: Int, proportion: Float = 1F) =
    appendStyledText(text, AppTypefaces.regularTypeface, color, proportion)
