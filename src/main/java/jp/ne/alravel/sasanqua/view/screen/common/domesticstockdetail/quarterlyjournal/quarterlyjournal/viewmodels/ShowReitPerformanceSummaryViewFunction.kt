/*
 * Shows the REIT performance summary section only when at least one YearMonthTripleContent row is
 * present.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

/**
 * REIT運用実績:ビュー表示
 */
internal object ShowReitPerformanceSummaryViewFunction : (List<YearMonthTripleContent>) -> Boolean {
    override fun invoke(
        it: List<YearMonthTripleContent>
    ): Boolean = it.isNotEmpty()
}
