/*
 * Pairs a technical indicator setting key with a single-select view model of BigDecimal choices.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import java.math.BigDecimal
import simplex.laguna.ui.views.select.SingleSelectViewModel

/**
 * テクニカル指標の数値設定用
 */
class NumberSetting(val key: String) {
    val viewModel: SingleSelectViewModel<BigDecimal> = SingleSelectViewModel()
}
