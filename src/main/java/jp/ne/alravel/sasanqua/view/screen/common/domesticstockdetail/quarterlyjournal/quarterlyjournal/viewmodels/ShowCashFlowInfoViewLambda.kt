/*
 * Returns true when any array element is a Boolean true. Nulls, false and non-Boolean values do
 * not count, and an empty array returns false.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

internal object ShowCashFlowInfoViewLambda : (Array<Any?>) -> Boolean {
    override fun invoke(list: Array<Any?>): Boolean = list.any { it as? Boolean == true }
}
