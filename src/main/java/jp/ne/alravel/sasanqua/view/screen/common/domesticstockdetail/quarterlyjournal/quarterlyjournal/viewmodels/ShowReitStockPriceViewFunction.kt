/*
 * Shows the REIT stock price section only when the YearMonthDoubleContent list has at least one
 * row.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

/**
 * REIT株価:ビュー表示
 */
internal object ShowReitStockPriceViewFunction : (List<YearMonthDoubleContent>) -> Boolean {
    override fun invoke(
        it: List<YearMonthDoubleContent>
    ): Boolean = it.isNotEmpty()
}
