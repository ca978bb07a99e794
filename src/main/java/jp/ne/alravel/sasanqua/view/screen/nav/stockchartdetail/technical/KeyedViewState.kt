/*
 * Pairs a string key with its own new checkbox view model.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import simplex.laguna.ui.views.CheckBoxViewModel

class KeyedViewState(val key: String) {
    val state = CheckBoxViewModel()
}
