/*
 * Describes one failed rule for one field. Validator fills in ruleName, fieldName and message, and
 * leaves messageRes and isGlobalError at their defaults.
 */
package simplex.laguna.core.validation

import androidx.annotation.StringRes
import java.io.Serializable

class ValidationError(
    val ruleName : String = "anonymous"
    , val fieldName : String = "anonymous"
    , val message: String? = null
    , @StringRes
    val messageRes: Int? = null
    , val isGlobalError: Boolean = false
) : Serializable
