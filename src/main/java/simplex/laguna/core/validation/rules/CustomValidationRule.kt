/*
 * Adapts caller-supplied message and check lambdas to ValidationRule, with an optional condition
 * attached after construction through setCondition.
 */
package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.ValidationRule

/**
 * カスタムバリデーションルールです。
 */
class CustomValidationRule(
    override val name: String,
    private val message: (Any?, Any?) -> String,
    private val validation: (Any?, Any?) -> Boolean) :
        ValidationRule {

    /**
     * The result comes entirely from the validation lambda, which receives the value and the rule
     * parameter unchanged.
     */
    override fun isValid(value: Any?, param: Any?): Boolean
            = validation(value, param)

    override val valueSupplier: (() -> Any?)?
        get() = this.paramAccessor
    override val messageFormatter: (Any?, Any?) -> String
        get() = this.message
    override val predicate: ((Any?) -> Boolean)?
        get() = this.condition

    private var paramAccessor: (() -> Any?)? = null

    private var condition: ((Any?) -> Boolean)? = null

    fun setCondition(condition: ((Any?) -> Boolean)?) {
        this.condition = condition
    }

}
