/*
 * An abstract sectioned binding list model whose items must be StockSearchItem subtypes. It adds
 * no members of its own.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list

import simplex.laguna.ui.views.list.SectionedBindingListViewModel

abstract class StockSearchListCell<CM : StockSearchItem> : SectionedBindingListViewModel<CM>() {
}
