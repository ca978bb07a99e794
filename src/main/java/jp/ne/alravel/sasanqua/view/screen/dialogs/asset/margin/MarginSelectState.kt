/*
 * Holds the refinement dialog's current conditions as optional reactive subjects, along with the
 * full candidate stock list. buildSearchCondition reads the subjects into a
 * DomesticMarginSearchCondition, and applySearchCondition writes one back. Passing null to
 * applySearchCondition clears all three conditions, leaving an empty stock list and null types.
 * The selectable-type arrays start with null, which stands for "no filter" just as a null subject
 * value does.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional

@RxStateful
class MarginSelectState(override val kodein: Kodein) : KodeinAware {
    /** 建玉の種類 */
    val holdingTypeSubject = createOptionalSubject<MarginHoldingType>()

    /** 売買区分 */
    @RxState
    val longShortTypeSubject = createOptionalSubject<LongShortType>()

    /** 弁済期限 */
    @RxState
    val generalContractTypeSubject = createOptionalSubject<GeneralContractType>()

    /** 選択済み銘柄 */
    @RxState
    val stockListSubject = createOptionalSubject<List<MarginStockInfo>>()

    /** 銘柄一覧 */
    var stockList: List<MarginStockInfo> = listOf()
        /**
         * Only updateStockList can replace the candidate list; outside code can only read it.
         */
        private set

    /** 選択可能な売買区分一覧 */
    val longShortTypes: Array<LongShortType?> = arrayOf(null, LongShortType.LONG, LongShortType.SHORT)

    /** 選択可能な弁済期限一覧 */
    val generalContractTypes: Array<GeneralContractType?> =
        arrayOf(null, GeneralContractType.SIX_MONTHS, GeneralContractType.NEVER_EXPIRES)

    /** 検索条件を生成する */
    fun buildSearchCondition(): DomesticMarginSearchCondition {
        // A missing stock list becomes an empty list, while null long/short or contract types pass
        // through unchanged as "no filter".
        return DomesticMarginSearchCondition(
            stockListSubject.currentOptionalValue() ?: listOf(),
            generalContractTypeSubject.currentOptionalValue(),
            longShortTypeSubject.currentOptionalValue()
        )
    }

    /** 銘柄一覧を更新する */
    fun updateStockList(list: List<MarginStockInfo>) {
        // The list is stored as given, with no filtering against the currently selected stocks.
        stockList = list
    }

    /** 検索条件を適用する */
    fun applySearchCondition(searchCondition: DomesticMarginSearchCondition?) {
        // 対象銘柄
        stockListSubject.onNextOptional(searchCondition?.marginStockInfoList ?: listOf())

        // 売買区分
        longShortTypeSubject.onNextOptional(searchCondition?.longShortType)

        // 弁済期限
        generalContractTypeSubject.onNextOptional(searchCondition?.generalContractType)
    }
}
