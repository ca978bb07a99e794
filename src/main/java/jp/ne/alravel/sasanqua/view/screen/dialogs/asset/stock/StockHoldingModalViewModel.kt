/*
 * Holds the state behind the stock holding modal's list: a CyveTraPresenter that owns the list
 * cells, and one header cell fed with asset and buying-power results. The setters push results
 * into the header cell's streams, and refresh installs that header cell and asks the presenter to
 * rebuild its cells.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock

import cyvetra.CyveTraPresenter
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.DomesticStocksCurrentAssetResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock.list.StockHoldingModalHeaderCellModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.onNextOptional

class StockHoldingModalViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    val assetViewModel: CyveTraPresenter
    private val headerCellModel: StockHoldingModalHeaderCellModel

    /** Whether the account has a buying power to show in the header, so it is loaded at all. */
    val isKodeinAware: Boolean get() = isNotCorporateOrBrokerage()

    /**
     * Each call replaces the header list with a one-element list holding the same header cell, so
     * repeated refreshes never add duplicate headers.
     */
    fun refresh() {
        assetViewModel.headerCells = listOf(headerCellModel)
        assetViewModel.updateCells()
    }

    fun setAssetResult(result: DomesticStocksCurrentAssetResult?) {
        headerCellModel.assetResult.onNextOptional(result)
    }

    fun setPowerResult(result: BuyingPowerResult?) {
        headerCellModel.powerResult.onNextOptional(result)
    }

    /**
     * The presenter is given this view model's kodein, so it resolves its dependencies from the
     * same container.
     */
    init {
        assetViewModel = CyveTraPresenter(kodein)
        headerCellModel = StockHoldingModalHeaderCellModel()
    }
}

/** The list model in the function form the presenter reads it in. */
fun StockHoldingModalViewModel.getAssetViewModel(): CyveTraPresenter = assetViewModel
