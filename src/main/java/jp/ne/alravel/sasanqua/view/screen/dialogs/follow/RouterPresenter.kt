/*
 * Gives a screen a close action that dismisses through the optional navigator; a null navigator
 * does nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator

class RouterPresenter(
        override val kodein: Kodein,
        private val router: Navigator?,
) : KodeinAware {
    fun close() {
        router?.dismiss()
    }
}
