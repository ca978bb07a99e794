/*
 * Builds the model for one price-alert condition row from a PriceAlertCondition. It copies the id,
 * alert type and status, and creates two sub-states: one for the target price and one for the
 * day-before ratio. Each sub-state takes the condition's value only when the condition is of its
 * own type, and otherwise starts from a default. The row's diff identity is the condition id.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions

import androidx.fragment.app.Fragment
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertConditionType
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.enums.PriceAlertTargetPriceType
import jp.ne.alravel.sasanqua.models.PriceAlertCondition
import jp.ne.alravel.sasanqua.models.QuotePrice
import jp.ne.alravel.sasanqua.view.components.alert.conditions.daybeforeratio.RatioState
import jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice.TargetPriceAlertCondition

class PriceAlertConditionsSettingCellModel(
    fragment: Fragment,
    condition: PriceAlertCondition,
    currentPrice: BigDecimal? = null,
    quotePrices: List<QuotePrice> = listOf(),
    val showDelete: Boolean = true,
    val bgColor: Int = R.attr.lg_color_background_secondary
) : BaseListItem() {
    val id: String = condition.id
    var alertType: PriceAlertConditionType = condition.alertType
    val status: PriceAlertStatus? = condition.status
    /**
     * The start value is condition.value for TARGET_PRICE. Otherwise it is the current price as a
     * Double, or 1.0 when currentPrice is null. The price type always starts as PRICE.
     */
    val targetPriceVM: TargetPriceAlertCondition = TargetPriceAlertCondition(
        (if (condition.alertType == PriceAlertConditionType.TARGET_PRICE) condition.value else currentPrice?.toDouble() ?: 1.0),
        condition.range,
        PriceAlertTargetPriceType.PRICE,
        currentPrice,
        quotePrices,
        fragment)

    /**
     * Seeded with condition.value only for DAY_BEFORE_RATIO; any other type starts at 5.0.
     */
    val dayBeforeRatioVM: RatioState = RatioState((if (condition.alertType == PriceAlertConditionType.DAY_BEFORE_RATIO) condition.value else 5.0), fragment)

    /**
     * Using the condition id instead of the class name keeps rows for different conditions
     * distinct when the list is diffed.
     */
    override val diffIdentifier: Any get() {
        return id
    }

    override fun isEqualsToObject(object_: Any): Boolean {
        return false
    }
}
