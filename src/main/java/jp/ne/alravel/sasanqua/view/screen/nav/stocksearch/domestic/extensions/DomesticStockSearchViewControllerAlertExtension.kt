/*
 * Supports the price alert mode of domestic stock search. applyAlertArguments copies already
 * registered stocks and a count from the router arguments into the view model, and styleWithEnable
 * turns a stream of optional result models into an alpha style that dims disabled rows.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.extensions

import android.os.Build
import java.io.Serializable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.DomesticStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.list.DomesticStockSearchResultCellModel

fun DomesticStockSearchFragment.applyAlertArguments()  {
    // Router parameters arrive as a serializable map in the arguments
    val registeredCodeList = ((if (Build.VERSION.SDK_INT >= 33) {
        arguments?.getSerializable("lgRouterParam", Serializable::class.java)
    } else {
        arguments?.getSerializable("lgRouterParam")
    }) as? Map<*, *>)?.get("registeredCodeList") as? Set<CodeAndExchange>
    // A missing map, a missing key or a non-Set value adds nothing to vm.codeAndExchanges.
    vm.codeAndExchanges.addAll(registeredCodeList ?: setOf())

    val registrableCount = ((if (Build.VERSION.SDK_INT >= 33) {
        arguments?.getSerializable("lgRouterParam", Serializable::class.java)
    } else {
        arguments?.getSerializable("lgRouterParam")
    }) as? Map<*, *>)?.get("registrableCount") as? Int
    // A missing or non-Int registrableCount sets selectedIndex to 0.
    vm.selectedIndex = registrableCount ?: 0
}

fun Observable<RxOptional<DomesticStockSearchResultCellModel>>.styleWithEnable(): Observable<StyleRule> =
    map {
        // An empty optional or a null isEnable counts as disabled, giving alpha 0.4.
        return@map when(it.value?.isEnable) {
            true -> styleOf { alpha = 1f }
            else -> styleOf { alpha = 0.4f }
        }
    }
