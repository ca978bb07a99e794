/*
 * Stateless predicate that is true when the given yearly stock price content list has at least one
 * entry.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

object YearlyStockPriceListNotEmpty : (List<TitledDoubleContent>) -> Boolean {
    override operator fun invoke(
            it: List<TitledDoubleContent>
    ): Boolean = it.isNotEmpty()
}
