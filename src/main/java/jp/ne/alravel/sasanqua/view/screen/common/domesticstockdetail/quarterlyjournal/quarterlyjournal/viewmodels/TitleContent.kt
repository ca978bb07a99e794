/*
 * A title and content pair with no context; the empty companion object can carry extension
 * functions.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

class TitleContent(val title: String, val content: String) {
    companion object {}
}
