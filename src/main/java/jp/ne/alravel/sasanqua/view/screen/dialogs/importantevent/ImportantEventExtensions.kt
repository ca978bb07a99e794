/*
 * Extension members on ImportantEventViewModel that turn its currentDateTime string into dates and
 * count settlements whose code is among the selected codes.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent

import tuple.DateFormatter
import jp.ne.alravel.sasanqua.models.SettlementResult
import simplex.laguna.core.rx.requireValue
import java.util.Calendar
import java.util.Date

/**
 * Parses currentDateTime, then adds seven calendar days, so noon on one day becomes noon a week
 * later; it is null whenever parsing yields null.
 */
val ImportantEventViewModel.deadlineDate: Date?
    get() = DateFormatter.parse(currentDateTime, "yyyy-MM-dd HH:mm:ss")?.let {
        val date = Calendar.getInstance()
        date.time = it
        date.add(Calendar.DATE, 7)
        date
    }?.let { Date(it.timeInMillis) }

val ImportantEventViewModel.currentDate: Date?
    get() = DateFormatter.parse(currentDateTime, "yyyy-MM-dd HH:mm:ss")

/**
 * Returns a count, not a Boolean: two of three settlements with selected codes give 2.
 */
fun ImportantEventViewModel.hasMatchingSettlement(targetSettlement: List<SettlementResult>) =
    targetSettlement.count { selectedCodes.requireValue().contains(it.code) }
