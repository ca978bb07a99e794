/*
 * Hosts the Help modal screen. It builds a HelpViewModel, a HelpPresenter and a HelpFragmentUI
 * from the Kodein container, and hands toolbar setup to the UI component. The fragment passes
 * itself to the presenter twice, as lifecycle owner and as API-loading handler. createComponent
 * reads vm and presenter, so both must already exist when it runs. The UI and the presenter each
 * get their own UrlOpener from a separate createUrlOpener call.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.help

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalFragment

import org.kodein.di.Kodein

import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class HelpFragment :
    AnimationModalFragment<
        HelpViewModel,
            HelpPresenter,
            HelpFragmentUI>(), NavigationToolbarListener {

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun createComponent(kodein: Kodein): HelpFragmentUI = HelpFragmentUI(vm, presenter, createUrlOpener())

    /**
     * The router is null when findRouter finds none, and the presenter accepts a nullable
     * Navigator for that case.
     */
    override fun createPresenter(kodein: Kodein): HelpPresenter {
        return HelpPresenter(
            vm,
            this,
            this,
            findRouter()?.let { bindRouter(it, this) },
            createUrlOpener(),
            kodein
        )
    }

    override fun createVm(kodein: Kodein): HelpViewModel = HelpViewModel(kodein)
}
