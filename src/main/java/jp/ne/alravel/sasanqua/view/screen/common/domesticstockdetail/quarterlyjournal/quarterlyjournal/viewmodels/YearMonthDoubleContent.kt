/*
 * Labels two content strings with year-month text instead of a title; the empty companion can host
 * extensions.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

class YearMonthDoubleContent(val yearMonth: String, val firstContent: String, val secondContent: String) {
    companion object {}
}
