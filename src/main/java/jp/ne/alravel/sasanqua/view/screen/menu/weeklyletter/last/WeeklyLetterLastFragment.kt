/*
 * Builds the modal's parts lazily on first access: the ViewModel from this fragment's
 * ViewModelProvider, then a presenter that holds it and the parent fragment manager, then the UI
 * component wired to both.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.last

import androidx.lifecycle.ViewModelProvider
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class WeeklyLetterLastFragment : BaseModalFragment(), FragmentViewBinder<WeeklyLetterLastFragmentUI> {

    private val vm by lazy { ViewModelProvider(this).get(WeeklyLetterLastViewModel::class.java) }

    private val presenter by lazy {
        // The router argument is null when findRouter finds no router.
        WeeklyLetterLastPresenter(
            vm,
            findRouter()?.bindRouter(this),
            parentFragmentManager
        )
    }

    override val component: WeeklyLetterLastFragmentUI by lazy { WeeklyLetterLastFragmentUI(vm, presenter) }

}
