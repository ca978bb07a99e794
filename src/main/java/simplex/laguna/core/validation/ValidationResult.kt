/*
 * Collects the errors of one validation run; hasError is true as soon as any error has been added.
 */
package simplex.laguna.core.validation

import java.io.Serializable

class ValidationResult() : Serializable {
    val errors: MutableList<ValidationError> = mutableListOf()

    fun addError(error: ValidationError) {
        errors.add(error)
    }

    val hasError: Boolean
        get() = errors.isNotEmpty()
}
