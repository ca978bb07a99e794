/*
 * Each extension maps a stream of TriggerAreaItem to one display property of an alert's trigger
 * area: badge colour, badge text and its colour, overall alpha, comparison label and a styled
 * threshold text. All of them read only the item's data fields (status, alertType, range,
 * threshold) and its isAlphaWithAlertStatus flag. None of them keeps state, so they can be applied
 * to the same upstream in any order. Null fields fall back to default or empty strings.
 */
package jp.ne.alravel.sasanqua.view.components.alert.triggerArea

import android.content.Context
import android.text.SpannableStringBuilder
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.enums.PriceAlertType
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable

/**
 * ステータスバッジ背景色
 */
fun Observable<TriggerAreaItem>.mapAlertStatusColor(): Observable<Int> =
  map {
    // Emits a theme attribute id, not a resolved colour, so the subscriber must resolve it; a null
    // status and WATCHING both fall to the else branch.
    when (it.data.status) {
      PriceAlertStatus.NOTIFIED -> R.attr.lg_color_price_alert_status_notified
      PriceAlertStatus.DELISTING -> R.attr.lg_color_price_alert_status_delisting
      else -> R.attr.lg_color_price_alert_status_watching
    }
  }

/**
 * ステータスバッジテキスト
 */
fun Observable<TriggerAreaItem>.mapAlertStatusTitle(context: Context): Observable<String> =
  map {
    // A null status shows label_format_default instead of a localized name.
    it.data.status?.getLocalizedName(context) ?: context.getString(R.string.label_format_default)
  }

/**
 * ステータスバッジテキスト色
 */
fun Observable<TriggerAreaItem>.mapAlertStatusTitleColor(context: Context): Observable<Int> =
  map {
    // A null status and any status not listed get the normal label attribute, so only DELISTING
    // gets the inverted one.
    val id = when (it.data.status) {
      PriceAlertStatus.NOTIFIED,
      PriceAlertStatus.WATCHING -> R.attr.lg_color_price_alert_status_label
      PriceAlertStatus.DELISTING -> R.attr.lg_color_price_alert_status_label_invert
      else -> R.attr.lg_color_price_alert_status_label
    }
    // Unlike mapAlertStatusColor, the attribute is resolved here against the context's theme, so
    // the emitted Int is a colour.
    context.getColorFromTheme(id)
  }

/**
 * 全体の透明度
 */
fun Observable<TriggerAreaItem>.mapAlphaWithAlertStatus(): Observable<Float> =
  map {
    // When the flag is off, every status is fully opaque; with the default true, a DELISTING item
    // is dimmed to 0.4 and all others stay at 1.0.
    if (!it.isAlphaWithAlertStatus) {
      1.0f
    } else {
      when (it.data.status) {
        PriceAlertStatus.DELISTING -> 0.4f
        else -> 1.0f
      }
    }
  }

/**
 * 比較対象テキスト
 */
fun Observable<TriggerAreaItem>.mapComparisonTarget(context: Context): Observable<String> =
  map {
    with(context) {
      // No else is needed because this when, used as an expression, must be exhaustive, so PRICE
      // and RATIO are the only alert types and null covers the rest.
      when (it.data.alertType) {
        null -> getString(R.string.common_empty)
        PriceAlertType.PRICE -> getString(R.string.alert_list_target_price)
        PriceAlertType.RATIO -> getString(R.string.alert_list_target_ratio)
      }
    }
  }

/**
 * 上限・下限・閾値テキスト
 */
fun Observable<TriggerAreaItem>.mapThresholdText(context: Context, textColor: Int): Observable<SpannableStringBuilder> =
  map {
    SpannableStringBuilder().apply {
      val rangeString = with(context) {
        // LOW gives the lower label, HIGH and OUT both give the upper label, and a null range
        // gives common_empty.
        when (it.data.range) {
          PriceAlertRange.LOW -> getString(R.string.alert_list_lower)
          PriceAlertRange.HIGH -> getString(R.string.alert_list_upper)
          PriceAlertRange.OUT -> getString(R.string.alert_list_upper)
          else -> getString(R.string.common_empty)
        }
      }
      // PRICE, the price itself, is formatted without a plus sign and RATIO with 0 as the second
      // argument. A null result or any other alert type falls back to label_format_default.
      val thresholdString: String = when (it.data.alertType) {
        PriceAlertType.PRICE ->
          with(FixedFractionDecimal) {
            format(it.data.threshold, enableSignPlus = false)
              ?: context.getString(R.string.label_format_default)
          }
        PriceAlertType.RATIO ->
          with(FixedFractionDecimal) {
            format(it.data.threshold, 0) ?: context.getString(R.string.label_format_default)
          }
        else -> context.getString(R.string.label_format_default)
      }

      // The order of the parts depends on the type: PRICE gives the threshold, the yen unit, then
      // the range label; RATIO gives the plus-minus sign, the threshold, the percent unit, then
      // the range label.
      if (it.data.alertType == PriceAlertType.PRICE) {
        appendStyledText(thresholdString, AppTypefaces.emphasisTypeface, textColor)
        appendSecondaryStyledText(context.getString(R.string.unit_yen), textColor, letterSpacingFactor = 0.75f)
        appendSecondaryStyledText(rangeString, textColor, letterSpacingFactor = 0.75f)
      } else if (it.data.alertType == PriceAlertType.RATIO) {
        // Only the threshold uses the emphasis typeface. The sign, unit and range label use the
        // secondary style with letterSpacingFactor 0.75, and every part uses the caller's
        // textColor.
        appendSecondaryStyledText(context.getString(R.string.alert_list_plusMinus), textColor, letterSpacingFactor = 0.75f)
        appendStyledText(thresholdString, AppTypefaces.emphasisTypeface, textColor)
        appendSecondaryStyledText(context.getString(R.string.unit_percent), textColor, letterSpacingFactor = 0.75f)
        appendSecondaryStyledText(rangeString, textColor, letterSpacingFactor = 0.75f)
      } else {
        // Reached only for a null alertType, where thresholdString is label_format_default, so the
        // text is that default followed by the range label.
        appendStyledText(thresholdString, AppTypefaces.emphasisTypeface, textColor)
        appendSecondaryStyledText(rangeString, textColor, letterSpacingFactor = 0.75f)
      }
    }
  }
