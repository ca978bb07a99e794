/*
 * Holds the state of a dialog for picking a margin position: reactive subjects for the stock's
 * code, name, exchange, deposit, contract type, price and trading regulations, the sort-key
 * choices, and the sectioned list of cells. The stock subjects feed the header and the price feed
 * key built by stockCodeWithExchange, while the Kotlin extension functions read and rewrite the
 * cell list. One Kodein instance serves both the injected property repository and the header's
 * channel model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailOrderComposition
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.BaseMarginHoldingSelectionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginSelectionSortCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginSelectionStatementCellModel
import app.mapping.enums.marketCode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

/**
 * Meets ApplicationPropertyProvider and QuickDetailOrderComposition by overriding kodein,
 * applicationPropertyRepository and viewModel.
 */
@RxStateful
class ReceiptSelectionViewModel(kodein: Kodein) : ApplicationPropertyProvider, QuickDetailOrderComposition {
    override val kodein: Kodein = kodein
    /**
     * Resolved through Kodein from the kodein given to the constructor.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Starts empty; any entry makes isRegulated emit true.
     */
    val tradingRegulations = createListSubject(emptyList<TradingRegulation>())
    /**
     * Returns the same subject as tradingRegulations, not a copy.
     */
    val tradingRegulationsSubject get() = tradingRegulations

    val codeSubject = createStringOptionalSubject()
    val nameSubject = createStringOptionalSubject()
    val exchangeTypeSubject = createOptionalSubject<ExchangeType>()
    val depositTypeSubject = createOptionalSubject<DepositType>()
    val contractTypeSubject = createOptionalSubject<GeneralContractType>()
    val stockPriceSubject = createOptionalSubject<StockPrice>()

    /**
     * All four keys in order: the limited-date pair, then the profit pair, the same as
     * limitedDateSortKeys followed by profitSortKeys.
     */
    @RxState(isFull = true)
    val allSortKeysSubject = createListSubject(
        listOf(
            MarginOrderSortKey.ASC_LIMITED_DATE,
            MarginOrderSortKey.DESC_LIMITED_DATE,
            MarginOrderSortKey.DESC_PROFIT,
            MarginOrderSortKey.ASC_PROFIT
        )
    )

    /**
     * Keys the secondary picker offers: always from the other axis than the primary key (see the
     * presenter's updateSortKeyOptions). Starts as the limited-date pair, matching the companion's
     * limitedDateSortKeys.
     */
    @RxState(isFull = true)
    val secondarySortKeysSubject = createListSubject(
        listOf(MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE)
    )

    /** True when opened from an order screen, which gives the toolbar a back button. */
    var selectionActive = false
    /**
     * Read-only view of selectionActive.
     */
    val isSelectionActive: Boolean get() = selectionActive

    /**
     * Built once per view model from the same kodein; stockInfo returns this instance.
     */
    override val viewModel: QuickDetailChannelViewModel = QuickDetailChannelViewModel(kodein)
    /** The header's price source. */
    val stockInfo: QuickDetailChannelViewModel get() = viewModel

    /**
     * When positions exist, setCellModels puts sortTitleCell and infoCell ahead of the position
     * rows; with none, the list is left empty.
     */
    val cellModelList = SectionedBindingListViewModel<BaseMarginHoldingSelectionCellModel>()
    val sortTitleCell =
        MarginSelectionSortCellModel(R.string.marginHoldingSelection_sort_title)
    val infoCell = MarginSelectionStatementCellModel(R.string.M0208)
    /** True once positions have loaded; until then the list shows no empty message. */
    val enabledSubject = createBooleanSubject()

    /**
     * Null while no code has been set.
     */
    val code: String? get() = codeSubject.currentOptionalValue()

    /**
     * The price feed key: null unless both the stock code and the exchange's market code are
     * present; otherwise "<code>/<market code>".
     */
    fun stockCodeWithExchange(): String? = codeSubject.currentOptionalValue()?.let { stockCode ->
        exchangeTypeSubject.currentOptionalValue()?.marketCode()?.let { market ->
            "$stockCode/$market"
        }
    }

    /**
     * The two sort axes; each pair lists the primary direction first.
     */
    companion object {
        val limitedDateSortKeys = listOf(MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE)
        val profitSortKeys = listOf(MarginOrderSortKey.DESC_PROFIT, MarginOrderSortKey.ASC_PROFIT)
    }
}
