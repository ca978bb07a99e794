/*
 * Appends text runs to a SpannableStringBuilder with typeface, color, relative size and horizontal
 * scale spans. The appendStyledText that takes a typeface is the core. The primary and secondary
 * helpers fix the typeface, and the many short wrappers forward to one of those two unchanged, so
 * their names mark no further difference in style. Each call returns the builder, so calls can be
 * chained to build one mixed-style line.
 */
package jp.ne.alravel.sasanqua.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import jp.ne.alravel.sasanqua.utils.TypefaceSpan
import simplex.laguna.ui.style.styles.AppTypefaces

fun SpannableStringBuilder.appendStyledText(text: String, typeface: Typeface, color: Int, proportion: Float = 1F) =
    append(
        SpannableString(text).run {
            // The spans are set on the piece before it is appended, so they cover only that run.
            // INCLUSIVE_EXCLUSIVE keeps them from growing over text appended later, so one call's
            // style does not bleed into the next run.
            setSpan(TypefaceSpan(typeface), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // proportion scales the font size relative to the surrounding text; for example, 0.7F
            // draws this run at 70 percent.
            setSpan(RelativeSizeSpan(proportion), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            this
        }
    )

fun SpannableStringBuilder.appendPrimaryStyledText(text: String, color: Int, proportion: Float = 1F) =
    appendStyledText(text, AppTypefaces.tertiaryTypeface, color, proportion)

/**
 * letterSpacingFactor sets the letters closer by narrowing them to that share of their width (1
 * keeps them), at the size proportion gives: e.g. a unit beside its number at the number's size.
 */
fun SpannableStringBuilder.appendSecondaryStyledText(text: String, color: Int, proportion: Float = 1F, letterSpacingFactor: Float = 1F): SpannableStringBuilder =
    appendStyledText(text, AppTypefaces.regularTypeface, color, proportion).apply {
        // The run just appended is the last text.length characters. For example, with 5 characters
        // already present, appending a 2-character unit scales positions 5 to 7. At 1F the span is
        // skipped, since it would change nothing.
        if (letterSpacingFactor != 1F) setSpan(ScaleXSpan(letterSpacingFactor), length - text.length, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

/*
 * The names the list cells use for the styles above: numbers and amounts in the primary
 * (tertiary) typeface, labels, blanks and placeholders in the secondary (regular) one.
 */

fun SpannableStringBuilder.appendStyledText(text: String, color: Int, proportion: Float = 1F) =
    appendSecondaryStyledText(text, color, proportion)

/**
 * This wrapper and the four after it use the regular typeface and never pass letterSpacingFactor,
 * so they cannot narrow their text.
 */
fun SpannableStringBuilder.appendText(text: String, color: Int, proportion: Float = 1F) =
    appendSecondaryStyledText(text, color, proportion)

fun SpannableStringBuilder.appendColoredText(text: String, color: Int, proportion: Float = 1F) =
    appendSecondaryStyledText(text, color, proportion)

fun SpannableStringBuilder.appendMutedStyledText(text: String, color: Int, proportion: Float = 1F) =
    appendSecondaryStyledText(text, color, proportion)

fun SpannableStringBuilder.appendPlainTextWithGap(text: String, color: Int, proportion: Float = 1F) =
    appendSecondaryStyledText(text, color, proportion)

fun SpannableStringBuilder.appendPlaceholderText(text: String, color: Int, proportion: Float = 1F) =
    appendSecondaryStyledText(text, color, proportion)

/**
 * This wrapper and the four after it use the primary (tertiary) typeface and differ from one
 * another only in their names.
 */
fun SpannableStringBuilder.appendRelativeSizedText(text: String, color: Int, proportion: Float = 1F) =
    appendPrimaryStyledText(text, color, proportion)

fun SpannableStringBuilder.appendValueStyledText(text: String, color: Int, relativeSize: Float = 1F) =
    appendPrimaryStyledText(text, color, relativeSize)

fun SpannableStringBuilder.appendPlainStyledText(text: String, color: Int, proportion: Float = 1F) =
    appendPrimaryStyledText(text, color, proportion)

fun SpannableStringBuilder.appendPlainText(text: String, color: Int, proportion: Float = 1F) =
    appendPrimaryStyledText(text, color, proportion)

fun SpannableStringBuilder.appendCommaStyledText(text: String, color: Int, proportion: Float = 1F) =
    appendPrimaryStyledText(text, color, proportion)

/**
 * These two forward unchanged to the core appendStyledText, so the typeface can be chosen on each
 * call.
 */
fun SpannableStringBuilder.appendTypefaceStyledText(text: String, typeface: Typeface, color: Int, proportion: Float = 1F) =
    appendStyledText(text, typeface, color, proportion)

fun SpannableStringBuilder.appendTypefacedText(text: String, typeface: Typeface, color: Int, proportion: Float = 1F) =
    appendStyledText(text, typeface, color, proportion)

/**
 * Secondary style, stretched or narrowed horizontally by scaleX (1 keeps the width), e.g. a unit
 * drawn narrower than the number beside it.
 */
fun SpannableStringBuilder.appendScaledStyledText(text: String, color: Int, scaleX: Float = 1F) =
    append(
        SpannableString(text).run {
            // No RelativeSizeSpan is set, so this run keeps the size of the text around it and
            // only its width changes.
            setSpan(TypefaceSpan(AppTypefaces.regularTypeface), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ScaleXSpan(scaleX), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            this
        }
    )
