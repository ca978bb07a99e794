/*
 * Shows the REIT past stock price section only when at least one YearMonthTripleContent row
 * exists.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

/**
 * REIT過去の株価:ビュー表示
 */
internal object ShowReitPastStockPriceViewFunction : (List<YearMonthTripleContent>) -> Boolean {
    override fun invoke(
        it: List<YearMonthTripleContent>
    ): Boolean = it.isNotEmpty()
}
