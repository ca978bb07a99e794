/*
 * One check on a field value: predicate decides whether it applies, and valueSupplier gives the
 * parameter passed to isValid.
 */
package simplex.laguna.core.validation

interface ValidationRule {
    val name: String
    val valueSupplier: (() -> Any?)?
    val messageFormatter: (value: Any?, provided: Any?) -> String
    val predicate: ((value: Any?) -> Boolean)?

    fun isValid(value: Any?, param: Any?): Boolean
}
