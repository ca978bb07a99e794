/*
 * Search bar built on StockSearchBarUI. vm, editText and showSearchController all read from or
 * write through to that UI object.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.UiContainerView

class StockSearchBar(context: Context, buttonMode: Boolean)
    : UiContainerView<StockSearchBarUI>(context, StockSearchBarUI(buttonMode)) {

    val vm get() = ui.vm
    val editText get() = ui.editText
    var showSearchController: (()->Unit)?
        get() = ui.clickHandler
        set(value) { ui.clickHandler = value }

    init {
        // Pushes the placeholder string into queryResult at construction.
        vm.queryResult.onNextOptional(context.getString(R.string.simple_stock_search_place_holder))
    }
}
