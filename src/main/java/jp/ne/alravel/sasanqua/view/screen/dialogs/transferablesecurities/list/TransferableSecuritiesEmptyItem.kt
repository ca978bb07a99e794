/*
 * Row model for the empty state, keyed for diffing by its integer message, so items with equal
 * messages share an identity.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

class TransferableSecuritiesEmptyItem(val emptyMessage: Int): TransferableSecuritiesListItem() {
    override val diffIdentifier: Any? get() = emptyMessage
}
