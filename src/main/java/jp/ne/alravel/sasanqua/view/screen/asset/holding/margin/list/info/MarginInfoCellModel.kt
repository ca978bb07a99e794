/*
 * Holds the reactive state behind a margin info cell. The constructor flags fix which parts the
 * cell shows, and the segment flag also picks the first holding type. Each changing value sits in
 * a BehaviorSubject, so a new subscriber gets the latest value at once. isFiltered is derived from
 * searchCondition, not set directly. The companion holds string constants for the cell's taps,
 * pickers and navigation.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createSubject
import simplex.laguna.core.rx.optionalSubjectOf

class MarginInfoCellModel(
    val showMarginHoldingTypeSegment: Boolean,
    val showMarginDepositRatioBar: Boolean,
    /**
     * 不足金表示あるかどうか
     */
    val showAdditionalMarginTextAndButton: Boolean
) : MarginHoldingDataCellModel() {
    /**
     * Returns one constant for every instance, so any two of these cells share the same identity
     * when items are diffed.
     */
    override val diffIdentifier: Any get() {
        return "MarginInfoCellModel"
    }

    val totalProfitLoss: BehaviorSubject<RxOptional<String>> = createOptionalSubject()
    val powerResult: BehaviorSubject<RxOptional<BuyingPowerResult>> = createOptionalSubject()
    val showPicker = createSubject<Boolean>()

    /**
     * Set through defaultHoldingType(), which reads showMarginHoldingTypeSegment; this works
     * because constructor properties are assigned before body initializers run. With the segment
     * shown it starts as MARGIN_HOLDING_LIST, so HoldingTypeListFilter gives true.
     */
    val marginHoldingType = BehaviorSubject.createDefault(RxOptional(defaultHoldingType()))
    val sortTypePicker = BehaviorSubject.createDefault(RxOptional(MarginSortType.CODE_ORDER_ASC))
    val sortSummaryTypePicker = BehaviorSubject.createDefault(RxOptional(MarginSortType.CODE_ORDER_ASC))

    val searchCondition = optionalSubjectOf<DomesticMarginSearchCondition>(null)
    /**
     * Whether receipt is the only way offered to settle a margin call (the cell's notice then
     * reads M0320). No account data sets it, so the general notice shows.
     */
    val isOnlyOptionReceipt: Boolean = false
    /**
     * A null or default condition maps to false and any other condition to true; it starts false
     * because searchCondition starts from null.
     */
    val isFiltered = searchCondition
        .map(FilteredSearchCondition)

    private fun defaultHoldingType(): MarginHoldingType {
        return if (showMarginHoldingTypeSegment) {
            MarginHoldingType.MARGIN_HOLDING_LIST
        } else {
            MarginHoldingType.MARGIN_HOLDING_SUMMARY
        }
    }

    companion object {
        const val TAP_DEPOSIT_RATIO_HELP = "MarginInfoTapDepositRatioHelp"
        const val NAVIGATE_ADDITIONAL_MARGIN_SOLVE = "MarginInfoNavigateAdditionalMarginSolve"
        const val CLICK_PICKER = "MarginInfoClickPicker"
        const val CLICK_MARGIN_SUMMARY_PICKER = "MarginSummaryInfoClickPicker"
        const val SHOW_MODAL_REFINEMENT = "MarginInfoShowModalRefinement"
        const val NAVIGATE_DEPOSIT_TRANSFER = "MarginInfoTapNavigateDepositTransfer"
    }
}
