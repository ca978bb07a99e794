/*
 * Returns true when the stockholder composition list holds at least one entry. An empty list
 * returns false.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

internal object ShowStockholderCompositionInfoViewLambda : (List<TitledContent>) -> Boolean {
    override fun invoke(it: List<TitledContent>): Boolean =
            !it.isEmpty()
}
