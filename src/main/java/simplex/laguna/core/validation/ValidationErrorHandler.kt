/*
 * Shows validation errors in an activity. It uses the handler given to the instance, or the shared
 * globalHandler when none was given. By default, globalHandler shows a non-empty error list as one
 * short toast, with the messages joined by newlines. showCurrentErrors takes its list from the
 * attached Validator, so a validator must be set first.
 */
package simplex.laguna.core.validation

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import tuple.StyleRegistry

class ValidationErrorHandler(
    validator: Validator? = null,
    private var errorHandler: ((FragmentActivity, List<ValidationError>) -> Unit)? =
        null
) {
    init {
        validator?.let {
            this.validator = it
        }
    }

    companion object {
        init {
            StyleRegistry.register(this)
        }

        // Used when no handler was passed to the instance.
        var globalHandler: (FragmentActivity, List<ValidationError>) -> Unit =
            { activity: FragmentActivity, errors: List<ValidationError> ->
                if (errors.isNotEmpty()) {
                    Toast.makeText(activity, errors.map { it.message }.joinToString("\n"), Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * This stays unset when the constructor gets null. Reading it before it is assigned, as
     * showCurrentErrors does, throws UninitializedPropertyAccessException.
     */
    lateinit var validator: Validator

    fun showErrors(activity: FragmentActivity?, errors: List<ValidationError>) {
        // A null activity makes the call do nothing, and no handler runs.
        if (activity == null) return
        val handler = this.errorHandler ?: globalHandler
        handler.invoke(activity, errors)
    }

    fun showCurrentErrors(activity: FragmentActivity?) {
        if (activity == null) return
        showErrors(activity, validator.currentErrors)
    }


}
