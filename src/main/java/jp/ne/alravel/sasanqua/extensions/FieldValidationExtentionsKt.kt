/*
 * Adds numeric rules to a FieldValidation. Each rule is built by addValidationRule, which wraps
 * the check in a CustomValidationRule with a fixed message and an optional condition. In every
 * check, input that is not a BigDecimal passes, and so does a missing limit or unit. So a rule
 * only fails on a real number that breaks a bound that is really there. The two limit rules that
 * take an Observable read its latest value each time they run, not once when they are added.
 */
package jp.ne.alravel.sasanqua.extensions

import app.util.isNotMultipleOf
import io.reactivex.Observable
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestOrNull
import simplex.laguna.core.validation.FieldValidation
import simplex.laguna.core.validation.rules.CustomValidationRule

fun FieldValidation.addRoundToMultipleValidation(
  name: String,
  message: String,
  unit: BigDecimal?,
  condition: ((Any?) -> Boolean)? = null) {
  addValidationRule(name, message, condition) { input, _ ->
    with(input as? BigDecimal ?: return@addValidationRule true) {
      // A null unit turns the rule off. Otherwise the input passes exactly when isNotMultipleOf
      // returns false.
      if (unit == null) {
        return@addValidationRule true
      }

      return@addValidationRule !this.isNotMultipleOf(unit)
    }
  }
}

fun FieldValidation.addUpperAndLowerLimitValidation(
  name: String,
  message: String,
  upperLimit: BigDecimal?,
  lowerLimit: BigDecimal?,
  condition: ((Any?) -> Boolean)?) {
  addValidationRule(name, message, condition) { input, _ ->
    with(input as? BigDecimal ?: return@addValidationRule true) {
      if (upperLimit == null) {
        return@addValidationRule true
      }

      // Both bounds must be present for the range check to run; if either is null, any input
      // passes.
      val handleLowerLimit = lowerLimit ?: return@addValidationRule true

      // Both ends are inclusive. With lower 10 and upper 100, the values 10 and 100 pass and 101
      // fails.
      if (this >= handleLowerLimit && this <= upperLimit) {
        return@addValidationRule true
      }
    }
    // This is reached only when both limits exist and the input is outside them.
    return@addValidationRule false
  }
}

fun FieldValidation.addUpperLimitValidation(
  name: String,
  message: String,
  upperLimit: Observable<RxOptional<BigDecimal>>,
  condition: ((Any?) -> Boolean)? = null) {
  addValidationRule(name, message, condition) { input, _ ->
    with(input as? BigDecimal ?: return@addValidationRule true) {
      // If the observable yields nothing, or the optional is empty, there is no limit and the
      // input passes.
      val item = upperLimit.blockingLatestOrNull() ?: return@addValidationRule true
      val limit = item.value ?: return@addValidationRule true

      // The check is strict, so a value equal to the limit passes. With limit 50, 50 passes and
      // 50.01 fails.
      return@addValidationRule when (this > limit) {
        true -> false
        false -> true
      }
    }
  }
}

fun FieldValidation.addLowerLimitValidation(
  name: String,
  message: String,
  lowerLimit: Observable<RxOptional<BigDecimal>>,
  condition: ((Any?) -> Boolean)?) {
  addValidationRule(name, message, condition) { input, _ ->
    with(input as? BigDecimal ?: return@addValidationRule true) {
      val item = lowerLimit.blockingLatestOrNull() ?: return@addValidationRule true
      val limit = item.value ?: return@addValidationRule true

      // Equality passes here as well: with a lower limit of 10, the value 10 is accepted and 9.99
      // is not.
      return@addValidationRule when (this >= limit) {
        true -> true
        false -> false
      }
    }
  }
}

/** The trading-unit (lot) check: addRoundToMultipleValidation under the order screens' name. */
fun FieldValidation.addTradingUnitValidation(
  name: String,
  message: String,
  unit: BigDecimal?,
  condition: ((Any?) -> Boolean)? = null) = addRoundToMultipleValidation(name, message, unit, condition)

/** The orderable-amount check: addUpperLimitValidation under the receipt screen's name. */
fun FieldValidation.addOptionalValidation(
  name: String,
  message: String,
  upperLimit: Observable<RxOptional<BigDecimal>>,
  condition: ((Any?) -> Boolean)? = null) = addUpperLimitValidation(name, message, upperLimit, condition)

/**
 * Appends to rules, so rules are checked in the order they were added. The message lambda ignores
 * its arguments and always returns the same text. A null condition is still passed on to
 * setCondition.
 */
fun FieldValidation.addValidationRule(
  name: String,
  message: String,
  condition: ((Any?) -> Boolean)?,
  validation: (Any?, Any?) -> Boolean) {
  this.rules.add(
    CustomValidationRule(name = name, message = { _, _ -> message }, validation = validation).also {
      it.setCondition(condition)
    }
  )
}
