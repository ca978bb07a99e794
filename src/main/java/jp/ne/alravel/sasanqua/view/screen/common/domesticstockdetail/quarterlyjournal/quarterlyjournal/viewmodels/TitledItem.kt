/*
 * Gives items with a title a common type; ContextTitledContent and TitledDoubleContentItem both
 * implement it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

interface TitledItem {
    val title: String
}
