/*
 * Builds the foreign-stock search top screen. The view model is created first, and the UI and
 * presenter are then built from it. On creation the fragment publishes the requested action type
 * into the view model, and the presenter later branches on that value.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign

import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseNavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchActionType
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator

class ForeignNavSearchTopFragment : BaseNavSearchTopFragment<ForeignNavSearchTopViewModel, ForeignNavSearchTopPresenter, ForeignNavSearchTopFragmentUI>() {

    override fun createViewModel(): ForeignNavSearchTopViewModel {
        return ForeignNavSearchTopViewModel(requireContext())
    }

    override fun createComponent(): ForeignNavSearchTopFragmentUI {
        return ForeignNavSearchTopFragmentUI(viewModel, presenter)
    }

    override fun createPresenter(): ForeignNavSearchTopPresenter {
        return ForeignNavSearchTopPresenter(viewModel, kodein, this, getFragmentNavigator(), createUrlOpener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The router argument is read as a Serializable map. A missing bundle, a non-map value, or
        // an absent or mistyped actionType key all fall back to Detail. API 33 and later use the
        // typed getSerializable overload.
        val actionType = ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        }
        else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }) as? Map<*, *>)?.get("actionType") as? ForeignStockSearchActionType ?: ForeignStockSearchActionType.Detail
        viewModel.actionTypeSubject.onNext(actionType)
    }
}
