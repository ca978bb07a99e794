/*
 * Hosts the foreign stock search screen by plugging its presenter, view model, UI, view-type
 * resolver, adapter and list builder into BaseStockSearchFragment. onCreate reads an action type
 * from the router arguments and pushes it into the view model. The results RecyclerView is tracked
 * through positionHelper. The helper is handed the view when the view is destroyed, writes into
 * the saved-state bundle, and supplies a layout-change listener to each newly created view.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.utils.Navigator
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import java.io.Serializable

class ForeignStockSearchFragment :
    BaseStockSearchFragment<
        ForeignStockSearchPresenter,
        ForeignStockSearchViewModel,
        StockSearchItem,
        ForeignStockSearchUI,
        ForeignStockSearchViewTypeResolver,
        ForeignStockSearchAdapter,
        ForeignStockSearchListBuilder
    >() {

    // Belongs to the fragment instance, not the view, so its contents survive onDestroyView and a
    // later onViewCreated.
    private var positionHelper = RecyclerViewPosition()
    private var resultsView: RecyclerView? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Passes the view to positionHelper before the reference is dropped. Clearing resultsView
        // keeps the fragment from holding the destroyed view hierarchy.
        positionHelper.updatePosition(resultsView)
        resultsView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        positionHelper.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultsView = view.findViewById(R.id.lg_scrollable_stock_search_view)
        resultsView?.let {
            it.setLayoutChangeCallback(positionHelper.createLayoutChangeListener())
        }
    }

    override fun createPresenter(
        context: Context?,
        vm: ForeignStockSearchViewModel,
        kodein: Kodein,
        apiHandler: ApiLoadingSupport,
        router: Navigator?,
        urlOpenable: UrlOpener,
        regulationDialogId: String
    ): ForeignStockSearchPresenter {
        return ForeignStockSearchPresenter(context, vm, kodein, apiHandler, router, urlOpenable, regulationDialogId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the typed getSerializable on API 33 and later and the deprecated form below that.
        // If the arguments, the map or its actionType entry is missing or of another type, Detail
        // is used. For example, a fragment opened with no arguments emits Detail.
        val actionType = (
            if (Build.VERSION.SDK_INT >= 33) arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            else @Suppress("DEPRECATION") arguments?.getSerializable("lgRouterParam")
            ) as? Map<*, *>
        (actionType?.get("actionType") as? ForeignStockSearchActionType
            ?: ForeignStockSearchActionType.Detail)
            .also { vm.actionType.onNext(it) }
    }

    override fun createComponent(): ForeignStockSearchUI {
        return ForeignStockSearchUI(vm, presenter)
    }

    // requireContext() throws IllegalStateException if the fragment is not attached when this
    // runs.
    override fun createViewModel(): ForeignStockSearchViewModel {
        return ForeignStockSearchViewModel(
            requireContext(),
            kodein
        )
    }
}
