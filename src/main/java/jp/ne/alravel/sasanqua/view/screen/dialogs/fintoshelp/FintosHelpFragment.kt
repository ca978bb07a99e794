/*
 * Hosts the help dialog as a modal fragment: the presenter receives the Kodein container and a
 * router bound to this fragment, possibly null, and the UI is built from that presenter and the
 * activity size.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.fintoshelp

import android.annotation.SuppressLint
import android.os.Bundle
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class FintosHelpFragment : BaseModalFragment(), FragmentViewBinder<FintosHelpUI> {

    private val presenter: FintosHelpPresenter by newInstance {
        FintosHelpPresenter(
            kodein,
            findRouter()?.bindRouter(this@FintosHelpFragment)
        )
    }

    /**
     * Lazy, so the activity size is read only when the UI is first accessed.
     */
    override val disposableHolder: FintosHelpUI by lazy {
        FintosHelpUI(presenter, getActivitySize().x, getActivitySize().y)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
