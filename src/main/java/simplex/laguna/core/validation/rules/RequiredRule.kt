/*
 * Implements the required check: null always fails, strings are judged by emptiness or blankness
 * depending on a RequiredValidationParam, and any other value passes.
 */
package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.ValidationRule

/**
 * 必須チェックルールです。
 */
class RequiredRule(
        private val message: (Any?, Any?) -> String,
        private val paramAccessor: (() -> Any?)?,
        private val condition: ((Any?) -> Boolean)?)
    : ValidationRule {

    override val name: String
        get() = "required"

    override val valueSupplier: (() -> Any?)?
        get() = this.paramAccessor

    override val messageFormatter: (Any?, Any?) -> String
        get() = this.message

    override val predicate: ((Any?) -> Boolean)?
        get() = this.condition

    override fun isValid(value: Any?, param: Any?): Boolean {
        return when (value) {
            null -> false
            is String -> {
                // A param that is null or not a RequiredValidationParam counts as allowBlank
                // false, so "  " fails; with allowBlank true "  " passes while "" still fails.
                if ((param as? RequiredValidationParam)?.allowBlank ?: false) {
                    // 空文字以外（半角空白文字のみ, 全角空白文字の入力は可）
                    value.isNotEmpty()
                } else {
                    // 空文字, 空白文字は必須チェックNG
                    value.isNotBlank()
                }
            }
            else -> true
        }
    }
}
