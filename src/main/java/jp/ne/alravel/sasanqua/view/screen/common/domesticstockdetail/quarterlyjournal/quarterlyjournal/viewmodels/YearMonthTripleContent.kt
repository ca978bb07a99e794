/*
 * Like YearMonthDoubleContent with a third content string, all kept as plain text; the empty
 * companion can host extensions.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

class YearMonthTripleContent(val yearMonth: String, val firstContent: String, val secondContent: String, val thirdContent: String) {
    companion object {}
}
