package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import simplex.laguna.ui.views.select.SingleSelectViewModel

/**
 * The item selected right now, or null when nothing is selected. selectedItem replays at once, so
 * this does not block.
 */
val <T> SingleSelectViewModel<T>.selectedOrNull: T?
    get() = selectedItem.blockingFirst().value
