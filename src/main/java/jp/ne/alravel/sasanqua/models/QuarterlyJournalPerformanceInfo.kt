/*
 * Holds four heading strings and the performance rows of a quarterly journal; copyTo overwrites
 * all five properties on another existing instance.
 */
package jp.ne.alravel.sasanqua.models

class QuarterlyJournalPerformanceInfo(
    var netSalesTitle: String? = null,
    var operatingIncomeTitle: String? = null,
    var ordinaryIncomeTitle: String? = null,
    var netIncomeTitle: String? = null,
    var performance: List<Performance>? = null
) : Model, Copyable<QuarterlyJournalPerformanceInfo> {

    override fun copyTo(model: QuarterlyJournalPerformanceInfo) {
        model.netSalesTitle = netSalesTitle
        model.operatingIncomeTitle = operatingIncomeTitle
        model.ordinaryIncomeTitle = ordinaryIncomeTitle
        model.netIncomeTitle = netIncomeTitle
        // Assigns the list reference, so both objects then share one performance list.
        model.performance = performance
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
