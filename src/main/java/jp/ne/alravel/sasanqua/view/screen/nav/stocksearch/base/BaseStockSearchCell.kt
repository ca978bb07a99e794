package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import org.jetbrains.anko.dip as dpToPx

/**
 * 株式検索画面のListViewのセル
 */
abstract class BaseStockSearchCell<CM: StockSearchItem>(vm: SectionedBindingListViewModel<CM>, context: Context) : BindingListSectionController(vm, context) {

    // セルの高さは64dp
    override fun getHeightForModel(model: DiffableModel): Int = context.dpToPx(64)
}
