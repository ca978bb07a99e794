/*
 * Returns true when the officer list has at least one string. An empty list returns false.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

internal object ShowOfficerInfoViewLambda : (List<String>) -> Boolean {
    override fun invoke(it: List<String>): Boolean =
            !it.isEmpty()
}
