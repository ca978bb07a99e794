/*
 * Immutable quarterly journal result with year, series and type, plus nullable ETF,
 * individual-issue and REIT journals, every field defaulting to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.QuarterlyJournalType

data class QuarterlyJournalResultV3(
    val etfQuarterlyJournal: EtfQuarterlyJournal? = null,
    val individualIssuesQuarterlyJournal: IndividualIssuesQuarterlyJournal? = null,
    val quarterlyJournalSeries: String? = null,
    val quarterlyJournalType: QuarterlyJournalType? = null,
    val quarterlyJournalYear: String? = null,
    val reitQuarterlyJournal: ReitQuarterlyJournal? = null
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/** [QuarterlyJournalResultV3]のモックデータを作成 */
fun QuarterlyJournalResultV3.makeMockInstance(): QuarterlyJournalResultV3 {
    // Ignores the receiver's values and returns a new REIT result for series 3 and year 2022, with
    // all three journals left null.
    return QuarterlyJournalResultV3(quarterlyJournalSeries = "3", quarterlyJournalType = QuarterlyJournalType.REIT, quarterlyJournalYear = "2022")
}
