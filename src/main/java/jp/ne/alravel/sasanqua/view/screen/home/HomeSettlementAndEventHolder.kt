/*
 * Keeps the selected date, settlement dates and event results as state subjects, and builds from
 * them the sectioned cell list that the home screen binds to. rebuildCells reads the current
 * values with requireValue, so the settlement-date and event-result subjects must already hold
 * values when it runs.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject
import app.mapping.enums.isHighAttention
import jp.ne.alravel.sasanqua.models.EventResult
import jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list.HomeImportantEventCellModel
import jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list.HomeSettlementAndEventCellModel
import jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list.HomeSettlementCellModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.listSubjectOf
import simplex.laguna.core.rx.optionalSubjectOf
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

@RxStateful
class HomeSettlementAndEventHolder {

    @RxState
    val selectedDateSubject: BehaviorSubject<RxOptional<String>> =
        optionalSubjectOf(null)

    @RxState
    val settlementDatesSubject: BehaviorSubject<List<String>> =
        createListSubject(emptyList())

    @RxState
    val eventResultsSubject: BehaviorSubject<List<EventResult>> =
        listSubjectOf()

    @RxState(isFull = true)
    val cellModelsList: SectionedBindingListViewModel<HomeSettlementAndEventCellModel> =
        SectionedBindingListViewModel()

    fun list() = cellModelsList

    /**
     * Lays out a settlement cell at row 0, then the high-attention events, then a second
     * settlement cell after them. For example, two such events give rows 0, 1, 2 and 3, and no
     * event results give rows 0 and 1.
     */
    fun rebuildCells() {
        val cells = ArrayList<HomeSettlementAndEventCellModel>()
        val settlementDates = settlementDatesSubject.requireValue()
        cells += HomeSettlementCellModel(
            rowIndex = 0,
            dataCount = settlementDates.size
        )

        // Only the first EventResult's details are used. Details whose attention is null are
        // dropped along with those that are not high.
        val events =
            eventResultsSubject.requireValue().firstOrNull()?.details?.filter { it.attention?.isHighAttention == true }
        cells += events?.mapIndexed { index, eventDetailResult ->
            HomeImportantEventCellModel(
                rowIndex = index + 1,
                eventTime = eventDetailResult.time,
                countryCode = eventDetailResult.nation,
                eventTitle = eventDetailResult.summary
            )
        }.orEmpty()

        val eventsCount = events?.size ?: 0
        cells += HomeSettlementCellModel(
            rowIndex = eventsCount + 1,
            dataCount = settlementDates.size
        )

        // Replaces the whole item list on each rebuild, not only the changed rows.
        cellModelsList.setItems(cells)
    }

}
