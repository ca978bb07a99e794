/*
 * Hosts the domestic stock search screen on top of BaseStockSearchFragment, supplying its view
 * model, presenter and UI and reading options from the lgRouterParam map in the arguments. The
 * actionType entry sets how the screen behaves, defaulting to Detail, and PriceAlert also loads
 * alert settings through applyAlertArguments. recyclerViewPosition keeps the result list's scroll
 * position across view destruction and saved instance state, and the callbackId entry is handed to
 * the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.extensions.applyAlertArguments
import jp.ne.alravel.sasanqua.view.utils.Navigator
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport

class DomesticStockSearchFragment
    : BaseStockSearchFragment<DomesticStockSearchPresenter, DomesticStockSearchViewModel, StockSearchItem, DomesticStockSearchUI, DomesticStockSearchViewTypeProvider, DomesticStockSearchAdapter, DomesticStockSearchEmptyStateAdapter>() {

    // Held only between onViewCreated and onDestroyView.
    private var recyclerView: RecyclerView? = null
    private val recyclerViewPosition = RecyclerViewPosition()

    // Remembers the current scroll position of the result list
    override fun onDestroyView() {
        super.onDestroyView()
        // Captured before recyclerView is cleared on the next line, so the position comes from the
        // view that is going away.
        recyclerViewPosition.updatePosition(recyclerView)
        recyclerView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        recyclerViewPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.lg_scrollable_stock_search_view)
        // Lets recyclerViewPosition react to layout changes of the result list.
        recyclerView?.setLayoutChangeCallback(recyclerViewPosition.createLayoutChangeListener())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Router parameters arrive as a serializable map in the arguments
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            // API 33 and above use the typed getSerializable overload; older versions use the
            // untyped one.
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        ((routerParam as? Map<*, *>)?.get("actionType") as? StockSearchActionType ?: StockSearchActionType.Detail)
            .let {
                // The chosen action type is pushed to the view model on every state restore.
                vm.actionType.onNext(it)

                if (it is StockSearchActionType.PriceAlert) {
                    applyAlertArguments()
                }
            }

        // Restores any position written by onSaveInstanceState.
        recyclerViewPosition.restoreState(savedInstanceState)
    }

    override fun createPresenter(context: Context?, vm: DomesticStockSearchViewModel, kodein: Kodein, apiHandler: ApiLoadingSupport, router: Navigator?, urlOpenable: UrlOpener, regulationDialogId: String): DomesticStockSearchPresenter {
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        // A missing map, a missing key or a non-String value gives an empty callback id.
        val callbackId = (routerParam as? Map<*, *>)?.get("modalEventAware:callbackId") as? String
        return DomesticStockSearchPresenter(context, vm, kodein, apiHandler, router, urlOpenable, regulationDialogId, callbackId ?: "")
    }

    override fun createComponent(): DomesticStockSearchUI {
        return DomesticStockSearchUI(vm, presenter)
    }

    override fun createViewModel(): DomesticStockSearchViewModel {
        return DomesticStockSearchViewModel(requireContext(), kodein)
    }
}
