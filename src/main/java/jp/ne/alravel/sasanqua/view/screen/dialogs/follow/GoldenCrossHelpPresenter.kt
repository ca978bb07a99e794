/*
 * Dismisses the help dialog through the optional navigator; with a null navigator, close does
 * nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator

class GoldenCrossHelpPresenter(
        override val kodein: Kodein,
        private val router: Navigator?
) : KodeinAware {
    fun close() {
        router?.dismiss()
    }
}
