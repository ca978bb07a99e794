/*
 * Holds the reactive state behind a screen that picks one margin position: the stock's code, name
 * and exchange, its deposit and general contract types, trading regulations, price and the sort
 * keys offered. Each value sits in its own subject, so views can observe it while other code
 * writes to it. The position list is one sectioned list, and sortCellModel and statementCellModel
 * are kept here as ready-made header cells for it. Quick detail behavior comes from a private
 * channel view model, which is exposed through viewModel.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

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
import simplex.laguna.core.rx.createOptionalStringSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

@RxStateful
class DeliverySelectionViewModel(
    override val kodein: Kodein
) : ApplicationPropertyProvider, QuickDetailOrderComposition {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Starts empty, so the stock counts as unregulated until regulations are set.
     */
    val tradingRegulations = createListSubject(listOf<TradingRegulation>())

    val codeSubject = createOptionalStringSubject()
    val nameSubject = createOptionalStringSubject()
    val exchangeTypeSubject = createOptionalSubject<ExchangeType>()

    // 信用区分
    val depositTypeSubject = createOptionalSubject<DepositType>()
    // 一般信用区分
    val generalContractTypeSubject = createOptionalSubject<GeneralContractType>()

    /**
     * Every key the primary picker can choose: the limited date pair first, then the profit pair.
     * The profit pair lists descending first, unlike the date pair.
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
     * Keys the secondary picker offers, always from the other axis than the primary key. Starts
     * with the same keys and order as the companion's limitedDateSortKeys.
     */
    @RxState(isFull = true)
    val secondarySortKeysSubject = createListSubject(
        listOf(
            MarginOrderSortKey.ASC_LIMITED_DATE,
            MarginOrderSortKey.DESC_LIMITED_DATE
        )
    )

    val stockPriceSubject = createOptionalSubject<StockPrice>()

    /**
     * Built once from the same Kodein container and owned by this view model, so the viewModel
     * getter returns the same instance on every call.
     */
    private val quickDetailChannelViewModel =
        QuickDetailChannelViewModel(kodein)

    override val viewModel: QuickDetailChannelViewModel
        get() = quickDetailChannelViewModel

    /**
     * Holds the sort and statement header cells and the position rows together in one flat item
     * list. Readers get the rows back by filtering on the cell type.
     */
    val cellModels = SectionedBindingListViewModel<BaseMarginHoldingSelectionCellModel>()

    val sortCellModel = MarginSelectionSortCellModel(
        R.string.marginHoldingSelection_sort_title
    )

    val statementCellModel = MarginSelectionStatementCellModel(
        R.string.M0209
    )

    /** True once positions have loaded; until then the list shows no empty message. */
    val loadedSubject = createBooleanSubject()

    // The price feed key "code/marketCode", or null when either part is missing
    val selectionLabel: String?
        get() {
            // Example: code 1234 with an exchange whose marketCode is X gives "1234/X". An
            // exchange type without a market code also yields null.
            val name = codeSubject.currentOptionalValue ?: return null
            val exchangeType = exchangeTypeSubject.currentOptionalValue
                ?: return null
            val marketCode = exchangeType.marketCode
                ?: return null
            return "$name/$marketCode"
        }

    /** True when opened from an order screen (router param isNavigate); the toolbar keeps its back icon. */
    var isSingleOrder = false

    /**
     * Fixed key pairs, one for each sort axis, listed in the same order they have within
     * allSortKeysSubject.
     */
    companion object {
        val limitedDateSortKeys = listOf(
            MarginOrderSortKey.ASC_LIMITED_DATE,
            MarginOrderSortKey.DESC_LIMITED_DATE
        )

        val profitSortKeys = listOf(
            MarginOrderSortKey.DESC_PROFIT,
            MarginOrderSortKey.ASC_PROFIT
        )
    }
}
