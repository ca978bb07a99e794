/*
 * Holds the reactive state for a dialog that lists margin positions to settle. The state is the
 * selected stock's name, code, exchange, deposit and contract types, latest price,
 * trading-regulation entries and sort keys, together with a sectioned cell list and two fixed
 * header cells. Extension functions in the companion file read these subjects to build display
 * streams and to rebuild or query the cell list. The class implements ApplicationPropertyProvider
 * through a repository injected by Kodein. It implements QuickDetailOrderComposition through its
 * own QuickDetailChannelViewModel, built from the same kodein.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.isTradingRegulationEnabled
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailOrderComposition
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.BaseMarginHoldingSelectionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginSelectionSortCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginSelectionStatementCellModel
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import app.mapping.enums.marketCode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * The options subject starts with all four sort keys, while the selection starts with only the
 * limited-date pair, so the view opens sorted by limited date.
 */
@RxStateful
class SettlementSelectionViewModel(override val kodein: Kodein): ApplicationPropertyProvider, QuickDetailOrderComposition {

    /**
     * Each list holds both directions of one sort field. Together the two lists cover exactly the
     * four keys in sortKeyOptions, and limitedDateSortKeys equals the default of sortKeySelection.
     */
    companion object {

        /** 限月 */
        val limitedDateSortKeys = listOf(
            MarginOrderSortKey.ASC_LIMITED_DATE,
            MarginOrderSortKey.DESC_LIMITED_DATE
        )

        /** 評価損益 */
        val profitSortKeys = listOf(
            MarginOrderSortKey.DESC_PROFIT,
            MarginOrderSortKey.ASC_PROFIT
        )
    }

    /**
     * Kodein's instance() delegate resolves this repository from the injected container when it is
     * first read, so the container must hold a binding for ApplicationPropertyRepository.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /** 取引規制銘柄リスト */
    val tradingRegulations: BehaviorSubject<List<TradingRegulation>> = createListSubject(emptyList())

    /** 選択中銘柄名 */
    val selectedName = createStringOptionalSubject()

    /** 選択中銘柄コード */
    val selectedCode = createStringOptionalSubject()

    /** 選択中の取引所 */
    val selectedExchange = createOptionalSubject<ExchangeType>()

    /** 選択建玉種別 */
    val selectedDepositType = createOptionalSubject<DepositType>()

    /** 選択約定区分 */
    val selectedContractType = createOptionalSubject<GeneralContractType>()

    /** ソートキーオプション */
    @field:RxState(isFull = true)
    val sortKeyOptions = createListSubject(listOf(
        MarginOrderSortKey.ASC_LIMITED_DATE,
        MarginOrderSortKey.DESC_LIMITED_DATE,
        MarginOrderSortKey.DESC_PROFIT,
        MarginOrderSortKey.ASC_PROFIT
    ))

    /** 選択中のソートキー */
    @field:RxState(isFull = true)
    val sortKeySelection = createListSubject(listOf(
        MarginOrderSortKey.ASC_LIMITED_DATE,
        MarginOrderSortKey.DESC_LIMITED_DATE
    ))

    /** 最新の銘柄価格情報 */
    val selectedStockPrice = createOptionalSubject<StockPrice>()

    /** 注文詳細ビューモデル */
    override val viewModel: QuickDetailChannelViewModel = QuickDetailChannelViewModel(kodein)

    /** セルリスト */
    val cellList = SectionedBindingListViewModel<BaseMarginHoldingSelectionCellModel>()

    /** ソートタイトルセル */
    val sortTitleCell = MarginSelectionSortCellModel(R.string.marginHoldingSelection_settlementSelection_sort_title)

    /** メッセージ文言セル */
    val messageCell = MarginSelectionStatementCellModel(R.string.M0212)

    /** 処理中状態: true once positions have loaded; until then the list shows no empty message. */
    val processing = createBooleanSubject()

    /** True when opened from an order screen (router param isNavigate). */
    var pendingUpdate = false

    /** Trading regulations are fetched only for ranks the regulation service covers. */
    val isReady: Boolean get() = isTradingRegulationEnabled()

    /**
     * 選択中の銘柄コードと取引所の市場コードを "/" で連結した文字列を返す。
     * どちらかが未確定の場合は null。
     */
    fun selectedCodeWithMarket(): String? {
        // The code is read from the subject's current value. When no code is set, the method
        // returns null before the exchange is looked at.
        val code = selectedCode.currentOptionalValue() ?: return null
        // The exchange enum is turned into a market code through the marketCode extension. A
        // missing exchange or a null market code also yields null.
        val market = selectedExchange.currentOptionalValue()?.marketCode ?: return null
        // Example: code "1234" with market code "X" gives "1234/X".
        return "$code/$market"
    }

}
