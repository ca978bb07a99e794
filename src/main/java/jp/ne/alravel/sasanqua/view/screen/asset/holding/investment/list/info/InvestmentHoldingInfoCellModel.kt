/*
 * Holds the reactive state behind the info cell at the top of an investment-holding list. That
 * state covers the picker, select-message and domestic-asset visibility flags, the chosen sort
 * type, the current search condition, and the domestic fund total profit/loss text and color. Each
 * value is a BehaviorSubject, so a new subscriber gets the latest value at once. Extension
 * functions in InvestmentHoldingInfoCellModelKt derive labels and flags from these subjects.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.info

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.InvestmentHoldingDataCellModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntegerSubject
import simplex.laguna.core.rx.createStringSubject

class InvestmentHoldingInfoCellModel : InvestmentHoldingDataCellModel() {
    val showPicker = createBooleanSubject()

    /**
     * Starts as VALUE_ORDER_DESC wrapped in RxOptional, so subscribers see a sort type before any
     * user choice.
     */
    val sortTypePicker =
            BehaviorSubject.createDefault(RxOptional<InvestmentSortType>(InvestmentSortType.VALUE_ORDER_DESC))

    /**
     * Starts with a default-constructed condition, which the extensions treat as "not filtered"
     * through isDefault().
     */
    val searchCondition = BehaviorSubject.createDefault(InvestmentHoldingSearchCondition())

    val showDomesticInvestmentAsset = createBooleanSubject()

    val showSelectMessage = createBooleanSubject()

    // 国内投信トータル評価損益
    val displayDomesticInvestmentTotalProfitLoss = createStringSubject()

    // 国内投信トータル評価損益の表示色
    val displayDomesticInvestmentTotalProfitLossColor = createIntegerSubject()

    companion object {
        /** ピッカー クリック判断 . */
        internal const val CLICK_PICKER = "ClickInvestmentHoldingPicker"

        /** 絞り込み クリック判断 . */
        internal const val CLICK_REFINEMENT = "ClickInvestmentHoldingRefinement"
    }

    /**
     * Every instance returns the same simple class name, so any two cells of this type share one
     * diff identifier.
     */
    override val diffIdentifier: Any get() = this::class.java.simpleName

    /**
     * Equality is reference identity, so a new instance always counts as changed content even when
     * its subjects hold the same values.
     */
    override fun isEqualsToObject(o1: Any): Boolean = this === o1
}
