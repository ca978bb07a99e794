/*
 * Extension functions that turn a stream of target-price alert conditions into derived streams: a
 * localized option label and each condition's parent fragment. optionLabel combines each condition
 * with four streams read from it (type, price, ratio and range), and rebuilds the label whenever
 * any of them emits.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice

import jp.ne.alravel.sasanqua.view.components.alert.conditions.observe
import android.content.Context
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertTargetPriceType
import simplex.laguna.core.rx.RxOptional
import io.reactivex.Observable
import io.reactivex.functions.Function5

fun Observable<TargetPriceAlertCondition>.optionLabel(
  context: Context
): Observable<String> {
  // combineLatest emits nothing until all five sources have emitted once. Each flatMap subscribes
  // to the inner stream of every condition that arrives, so streams from earlier conditions keep
  // feeding in.
  return Observable.combineLatest(
      this,
      flatMap { it.targetPriceTypeSubject },
      flatMap { it.priceStore.observe() },
      flatMap { it.ratioStore.observe() },

      flatMap { it.rangeSubject },
      Function5 { condition: TargetPriceAlertCondition, type: PriceAlertTargetPriceType, priceValue: Double,
            ratio: RxOptional<Double>, range: PriceAlertRange ->
        when (type) {
          PriceAlertTargetPriceType.PRICE -> {
            // PRICE mode shows the value from percentChangeFor on the price, and RATIO mode shows
            // the value from priceForRatio on the ratio. A null result shows the empty_default
            // string instead.
            val strValue = condition.percentChangeFor(priceValue)?.toString() ?: context.getString(R.string.empty_default)
            // Ranges other than HIGH or LOW, and types other than PRICE or RATIO, give an empty
            // label.
            when (range) {
              PriceAlertRange.HIGH -> context.getString(R.string.alert_register_optional_price_upper, strValue)
              PriceAlertRange.LOW -> context.getString(R.string.alert_register_optional_price_lower, strValue)
              else -> ""
            }
          }
          PriceAlertTargetPriceType.RATIO -> {
            val strValue = condition.priceForRatio(ratio.value)?.toString() ?: context.getString(R.string.empty_default)
            when (range) {
              PriceAlertRange.HIGH -> context.getString(R.string.alert_register_optional_ratio_upper, strValue)
              PriceAlertRange.LOW -> context.getString(R.string.alert_register_optional_ratio_lower, strValue)
              else -> ""
            }
          }
          else -> ""
        }
      }
  )
}

fun Observable<TargetPriceAlertCondition>.getParentFragment(): Observable<Fragment> {
  return map {
    it.parentFragment
  }
}
