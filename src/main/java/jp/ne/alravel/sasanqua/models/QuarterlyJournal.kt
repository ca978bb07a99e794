/*
 * Holds the data of one quarterly journal as mutable, nullable fields that all start as null, so
 * an instance can be built empty and filled in field by field. The basic and financial info each
 * come in general, ETF and REIT forms side by side, and nothing here chooses among them or
 * requires only one to be set. copyTo writes every field into another instance by plain
 * assignment, making a shallow copy.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.QuarterlyJournalType

class QuarterlyJournal(
    var quarterlyJournalType              : QuarterlyJournalType?                     = null,
    var quarterlyJournalYear              : String?                                   = null,
    var quarterlyJournalSeries            : String?                                   = null,
    var quarterlyJournalDividendPerShare  : List<DividendPerShare>?                   = null,
    var quarterlyJournalComparisonCompany : QuarterlyJournalComparisonCompany?        = null,
    var basicInfo                         : QuarterlyJournalBasicInfo?                = null,
    var basicInfoForETF                   : QuarterlyJournalBasicInfoForETF?          = null,
    var basicInfoForREIT                  : QuarterlyJournalBasicInfoForREIT?         = null,
    var financialInfo                     : QuarterlyJournalFinancialInfo?            = null,
    var financialInfoForETF               : QuarterlyJournalFinancialInfoForETF?      = null,
    var financialInfoForREIT              : QuarterlyJournalFinancialInfoForREIT?     = null,
    var performanceInfo                   : QuarterlyJournalPerformanceInfo?          = null,
    var indexInfo                         : QuarterlyJournalIndexInfo?                = null,
    var otherInfo                         : QuarterlyJournalOtherInfo?                = null,
): Model, Copyable<QuarterlyJournal> {

    companion object {
        /**
         * Java serialization checks a static field with this name for stream compatibility, and a
         * const in a companion object is emitted as a static field of the outer class.
         */
        private const val serialVersionUID: Long = 1L
    }

    /**
     * Assigns all fourteen fields, nulls included, so the target keeps none of its earlier values;
     * the nested objects are then shared by both instances, and a change made through one is seen
     * by the other.
     */
    override fun copyTo(model: QuarterlyJournal) {
        model.quarterlyJournalType              = this.quarterlyJournalType
        model.quarterlyJournalYear              = this.quarterlyJournalYear
        model.quarterlyJournalSeries            = this.quarterlyJournalSeries
        // The list reference itself is shared, not its elements copied.
        model.quarterlyJournalDividendPerShare  = this.quarterlyJournalDividendPerShare
        model.quarterlyJournalComparisonCompany = this.quarterlyJournalComparisonCompany
        model.basicInfo                         = this.basicInfo
        model.basicInfoForETF                   = this.basicInfoForETF
        model.basicInfoForREIT                  = this.basicInfoForREIT
        model.financialInfo                     = this.financialInfo
        model.financialInfoForETF               = this.financialInfoForETF
        model.financialInfoForREIT              = this.financialInfoForREIT
        model.performanceInfo                   = this.performanceInfo
        model.indexInfo                         = this.indexInfo
        model.otherInfo                         = this.otherInfo
    }
}
