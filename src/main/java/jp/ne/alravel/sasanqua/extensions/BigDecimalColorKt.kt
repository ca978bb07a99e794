/*
 * Picks a sign-based color for a nullable BigDecimal from three inputs: positive, negative and
 * neutral. The wrappers either resolve theme colors or pass the attribute ids through unchanged.
 * Every path ends in the laguna colorBySign call, so the value's sign is judged in one place.
 */
package jp.ne.alravel.sasanqua.extensions

import android.content.Context
import androidx.annotation.ColorInt
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.views.colorBySign

/**
 * The theme's text color serves as both the zero color and the null color.
 */
fun BigDecimal?.getValueColor(context: Context): Int =
  getColorForValue(
    context.getColorFromTheme(R.attr.lg_color_value_positive),
    context.getColorFromTheme(R.attr.lg_color_value_negative),
    context.getColorFromTheme(R.attr.lg_color_text),
    context.getColorFromTheme(R.attr.lg_color_text))

// Returns the theme attribute ids themselves, not resolved colors.
fun BigDecimal?.getValueColorAttr(context: Context): Int = getColorForValue(
  R.attr.lg_color_value_positive,
  R.attr.lg_color_value_negative,
  R.attr.lg_color_text,
  R.attr.lg_color_text)

/**
 * If nullColor is not given, it takes the zeroColor, so a null value looks like zero unless the
 * caller says otherwise.
 */
fun BigDecimal?.getColorForValue(
  @ColorInt plusColor: Int,
  @ColorInt minusColor: Int,
  @ColorInt zeroColor: Int,
  @ColorInt nullColor: Int = zeroColor
): Int =
  colorBySign(this, plusColor, minusColor, zeroColor, nullColor)

/** The name some screens use for getValueColor. */
fun BigDecimal?.getValueColorWithContext(context: Context): Int = getValueColor(context)

/** getColorForValue under the name the holding cells use. */
fun BigDecimal?.colorBySign(
  @ColorInt plusColor: Int,
  @ColorInt minusColor: Int,
  @ColorInt zeroColor: Int,
  @ColorInt nullColor: Int = zeroColor
): Int = getColorForValue(plusColor, minusColor, zeroColor, nullColor)
