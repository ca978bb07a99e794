/*
 * Carries the required rule's option; by default whitespace-only strings are rejected.
 */
package simplex.laguna.core.validation.rules

data class RequiredValidationParam(val allowBlank : Boolean = false)
