/*
 * Creates one CyveTraListModel from the Kodein container and exposes it through getViewModel.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock

import cyvetra.CyveTraListModel
import org.kodein.di.Kodein

class CyveTraViewModel(
    private val kodein: Kodein
) {
    internal val viewModel = CyveTraListModel(kodein)

    fun getViewModel() = viewModel
}
