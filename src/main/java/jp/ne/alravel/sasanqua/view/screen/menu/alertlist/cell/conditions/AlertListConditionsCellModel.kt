/*
 * Holds the state of the alert list's conditions row: the current search condition and the chosen
 * sort type. Both are BehaviorSubjects, so subscribers get the latest value at once.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.conditions

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.models.PriceAlertSearchCondition
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful

@RxStateful
class AlertListConditionsCellModel : AlertListParentCellModel() {
    /**
     * All instances share this identifier, the class's simple name.
     */
    override val diffIdentifier: Any get() = AlertListConditionsCellModel::class.java.simpleName

    companion object {
        const val CLICK_REFINEMENT = "ClickAlertListRefinement"
        const val CLICK_SORT = "ClickAlertListSort"
    }

    /**
     * Starts from a default condition; refinementIcon and refinementText derive from it.
     */
    @RxState val searchCondition: BehaviorSubject<PriceAlertSearchCondition> = BehaviorSubject.createDefault(PriceAlertSearchCondition())
    /**
     * Starts with STATUS sorting.
     */
    val sortTypePicker: BehaviorSubject<RxOptional<PriceAlertSortType>> = BehaviorSubject.createDefault(RxOptional(PriceAlertSortType.STATUS))
}
