/*
 * Base type for the search list items. isEqualsToObject returns true for any argument, and none of
 * the subclasses shown override it.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list

import simplex.laguna.ui.views.list.DiffableModel

abstract class StockSearchItem : DiffableModel {
    override fun isEqualsToObject(o1: Any): Boolean {
        return true
    }
}
