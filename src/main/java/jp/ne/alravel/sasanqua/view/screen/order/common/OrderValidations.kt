package jp.ne.alravel.sasanqua.view.screen.order.common

import jp.ne.alravel.sasanqua.extensions.addLowerLimitValidation
import jp.ne.alravel.sasanqua.extensions.addUpperLimitValidation
import jp.ne.alravel.sasanqua.extensions.addValidationRule
import jp.ne.alravel.sasanqua.models.QuotePrice
import jp.ne.alravel.sasanqua.models.extensions.getUnitRoundDown
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.validation.FieldValidation
import io.reactivex.Observable
import java.math.BigDecimal

/**
 * 入力された数値の検証をします。
 * @param name Field name
 * @param message Error Message
 */
fun FieldValidation.validateQuotePrice(
    name: String,
    message: String,
    quotePrices: List<QuotePrice>?,
    test: ((Any?) -> Boolean)? = null
) {
    // Input that is not a BigDecimal, including null, passes; only a number is range-checked.
    addValidationRule(name, message, test) { new, _ ->
        val newValue = new as? BigDecimal ?: return@addValidationRule true
        // A null quote list or a null round-down result means no limit applies.
        val unitRoundDown = quotePrices?.getUnitRoundDown(newValue)
        if (unitRoundDown != null) {
            // Valid only when the input does not exceed the value getUnitRoundDown returns for it.
            newValue <= unitRoundDown
        } else {
            true
        }
    }
}

/**
 * 入力された数値の検証をします。
 * @param name Field name
 * @param buyMessage To apply rules when buy order
 * @param sellMessage To apply rules when sell order
 */
fun FieldValidation.validateTriggerPrice(
    name: String,
    buyMessage: String,
    sellMessage: String,
    triggerPrice: Observable<RxOptional<BigDecimal>>,
    isBuy: Boolean,
    test: ((Any?) -> Boolean)?
) {
    // A buy uses the lower-limit rule against triggerPrice and a sell the upper-limit rule.
    if (isBuy) {
        addLowerLimitValidation(name, buyMessage, triggerPrice, test)
    } else {
        addUpperLimitValidation(name, sellMessage, triggerPrice, test)
    }
}

/**
 * 入力された数値の検証をします。
 * @param name Field name
 * @param buyMessage To apply rules when buy order
 * @param sellMessage To apply rules when sell order
 */
fun FieldValidation.validateOrderPrice(
    name: String,
    buyMessage: String,
    sellMessage: String,
    orderPrice: Observable<RxOptional<BigDecimal>>,
    isBuy: Boolean,
    test: ((Any?) -> Boolean)?
) {
    // Pairing is reversed from validateTriggerPrice: a buy gets the upper-limit rule and a sell
    // the lower-limit rule.
    if (isBuy) {
        addUpperLimitValidation(name, buyMessage, orderPrice, test)
    } else {
        addLowerLimitValidation(name, sellMessage, orderPrice, test)
    }
}
