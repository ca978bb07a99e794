/*
 * Forwards dismiss requests to the optional navigator; without one, dismissing does nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.fintoshelp

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator

class FintosHelpPresenter(
    override val kodein: Kodein,
    private val router: Navigator?
) : KodeinAware {

    fun dismiss() {
        router?.dismiss()
    }

}
