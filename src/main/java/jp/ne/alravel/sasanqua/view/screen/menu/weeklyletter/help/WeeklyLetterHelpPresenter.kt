/*
 * Closes the help screen through the optional router; with a null router, navigateBack does
 * nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.help

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator

class WeeklyLetterHelpPresenter(
    override val kodein: Kodein,
    private val router: Navigator?
) : KodeinAware {

    fun navigateBack() {
        router?.dismiss()
    }
}
