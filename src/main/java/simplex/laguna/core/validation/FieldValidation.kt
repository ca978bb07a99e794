/*
 * Pairs a field's observable value with its name and the rules that Validator checks against it on
 * each run.
 */
package simplex.laguna.core.validation

import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional

data class FieldValidation(
    val value: Observable<out RxOptional<*>>,
    val fieldName: String
) {
    val rules: MutableList<ValidationRule> = mutableListOf()
}
