/*
 * Installs a global handler that turns validation errors into one alert, with each message on its
 * own line, shown through the activity's router.
 */
package jp.ne.alravel.sasanqua.initialize.application

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.router.RouterProvider
import simplex.laguna.ui.router.showAlert

class ValidationInitializer(override val kodein: Kodein) : KodeinAware {

    fun showValidationErrors() {
        // Replaces any handler set before; an empty list, or an activity that is not a
        // RouterProvider or has no router, shows nothing.
        ValidationErrorHandler.globalHandler = handler@{ activity, errors ->
            if (errors.isEmpty()) {
                return@handler
            }
            val messageList = errors.map{ it.message }
            val message = messageList.joinToString("\n")

            (activity as? RouterProvider)?.router?.showAlert(text = message)
        }
    }
}
