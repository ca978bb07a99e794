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

@RxStateful
class ReceiptSelectionViewModel(kodein: Kodein) : ApplicationPropertyProvider, QuickDetailOrderComposition {
    override val kodein: Kodein = kodein
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * An empty list means no regulations; isRegulated turns any entry into true.
     */
    val tradingRegulations = createListSubject(emptyList<TradingRegulation>())

    val codeSubject = createStringOptionalSubject()
    val nameSubject = createStringOptionalSubject()
    val exchangeTypeSubject = createOptionalSubject<ExchangeType>()
    val depositTypeSubject = createOptionalSubject<DepositType>()
    val contractTypeSubject = createOptionalSubject<GeneralContractType>()
    val stockPriceSubject = createOptionalSubject<StockPrice>()

    /**
     * Holds all four sort keys; the companion's limitedDateSortKeys and profitSortKeys split these
     * same four, so keep the lists in step.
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
     * Same two keys as the companion's limitedDateSortKeys; change both together.
     */
    @RxState(isFull = true)
    val limitedDateSortKeysSubject = createListSubject(
        listOf(MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE)
    )
    var selectionActive = false
    override val quickDetailOrderSupport: QuickDetailChannelViewModel = QuickDetailChannelViewModel(kodein)

    /**
     * Filled by setCellModels, which puts sortTitleCell and infoCell ahead of the position cells
     * only when positions exist.
     */
    val cellModels = SectionedBindingListViewModel<BaseMarginHoldingSelectionCellModel>()
    val sortTitleCell =
        MarginSelectionSortCellModel(R.string.marginHoldingSelection_sort_title)
    val infoCell = MarginSelectionStatementCellModel(R.string.M0208)
    val enabledSubject = createBooleanSubject()

    /**
     * Null unless both the name and the exchange's market code are present; otherwise joins them
     * as "<name>/<market code>".
     */
    fun stockCodeWithExchange(): String? = nameSubject.currentOptionalValue()?.let { name ->
        exchangeTypeSubject.currentOptionalValue()?.marketCode()?.let { code ->
            "$name/$code"
        }
    }

    /**
     * Static copies of the sort key groups, usable without an instance; limitedDateSortKeys
     * matches limitedDateSortKeysSubject's initial value.
     */
    companion object {
        val limitedDateSortKeys = listOf(MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE)
        val profitSortKeys = listOf(MarginOrderSortKey.DESC_PROFIT, MarginOrderSortKey.ASC_PROFIT)
    }
}
