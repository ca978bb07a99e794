/*
 * A month header row, identified for diffing by its label string.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

class ImportantEventMonthlyItem(val monthLabel: String) : ImportantEventListItem() {

    override val diffIdentifier: Any?
        get() = monthLabel
}
