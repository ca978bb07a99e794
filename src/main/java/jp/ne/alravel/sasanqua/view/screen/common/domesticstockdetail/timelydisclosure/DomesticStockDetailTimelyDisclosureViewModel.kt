/*
 * Holds the screen's Rx state: an optional list of disclosures and a loading flag. An empty-state
 * flag is derived from the list. It also keeps a point in time one year before the view model was
 * created, in Tokyo time, and formats it as separate date and time strings.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.timelydisclosure

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional

class DomesticStockDetailTimelyDisclosureViewModel {
    val resultsSubject = createOptionalSubject<List<TimelyDisclosureResult>>()
    val loadingSubject = createBooleanSubject(false)
    // The proviso under the list shows once disclosures have loaded
    val showProviso get() = loadingSubject
    /**
     * An absent list gives false, an empty list gives true, and a list of three items gives false.
     */
    val showEmptyState = resultsSubject
        .mapOptional { it?.isEmpty() }
        .mapBooleanOrDefault(false)

    /**
     * Captured once at construction, so both getters format the same instant and keep it while
     * this object lives.
     */
    private var oneYearAgo = LocalDateTime.now(ZoneId.of("Asia/Tokyo")).minusYears(1L)

    fun getFormattedDate(): String {
        val pattern = "yyyy-MM-dd"
        return DateTimeFormatter.ofPattern(pattern).format(oneYearAgo)
    }

    fun getFormattedTime(): String {
        val pattern = "HH:mm:ss"
        return DateTimeFormatter.ofPattern(pattern).format(oneYearAgo)
    }
}
