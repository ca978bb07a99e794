package jp.ne.alravel.sasanqua.view.components.alert.conditions

import io.reactivex.Observable
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.view.components.alert.conditions.daybeforeratio.RatioState
import jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice.QuotePriceHolder
import jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice.RatioHolder
import jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice.TargetPriceAlertCondition
import jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice.getParentFragment

// The condition values under the names the register and edit screens read them by

/** The add-a-condition row below the condition cells. */
typealias PriceAlertConditionsAddCellModel = SimpleListItem

/** The target price the condition notifies at: entered, or derived from the entered ratio. */
val TargetPriceAlertCondition.value: Double? get() = resolveTargetPrice()
fun TargetPriceAlertCondition.value(): Double? = resolveTargetPrice()
val TargetPriceAlertCondition.price: Double? get() = resolveTargetPrice()
val TargetPriceAlertCondition.range: Observable<PriceAlertRange> get() = rangeSubject
val TargetPriceAlertCondition.priceModel: QuotePriceHolder get() = priceStore

val Observable<TargetPriceAlertCondition>.parentFragment get() = getParentFragment()

val QuotePriceHolder.price get() = priceSubject
fun QuotePriceHolder.observe() = priceSubject
val RatioHolder.subject get() = ratioSubject
fun RatioHolder.observe() = ratioSubject

/** The day-before ratio of the condition. */
val RatioState.ratio: Double get() = value
fun RatioState.ratio(): Double = value
