/*
 * Adds view-model helpers that filter settlement results against the held stock codes and fill the
 * date selector with an eight-day range.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo

import jp.ne.alravel.sasanqua.models.SettlementResult

import simplex.laguna.core.rx.requireValue

import tuple.DateFormatter

import java.util.Calendar
import java.util.Date

// Keeps only the results whose code is among the current stock positions.
fun SettlementInfoViewModel.filterByStockCode(settlementData: List<SettlementResult>): List<SettlementResult> {
    return settlementData.filter { data ->
        stockPositions.requireValue().contains(data.code)
    }
}

fun SettlementInfoViewModel.applyDateRange(from: String?, to: String?) {

    // When parsing yields null, the current time is used, and the parsed time of day carries into
    // every listed date.
    val fromDate = DateFormatter.parse(
        date = from,
        pattern = "yyyy-MM-dd HH:mm:ss"
    ) ?: Date()

    val toDate = DateFormatter.parse(
        date = to,
        pattern = "yyyy-MM-dd HH:mm:ss"
    ) ?: Date()

    // Selectable dates: fromDate and the seven days after it
    var calendar: Calendar
    val dateList = mutableListOf<Date>()
    // The range 0..7 is inclusive, so it gives eight dates, and a fresh Calendar on each pass
    // makes every offset count from fromDate; for example, i = 3 is fromDate plus three days.
    for (i in 0..7) {
        calendar = Calendar.getInstance()
        calendar.time = fromDate
        calendar.add(Calendar.DATE, i)
        dateList.add(calendar.time)
    }
    dateSelectViewModel.setItems(dateList)
    // toDate is selected as parsed, without any check against the listed dates.
    dateSelectViewModel.selectItem(toDate)
}
