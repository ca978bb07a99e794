/*
 * Row holding just a message, which diffing identifies it by.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

class EmptyItem(val emptyMessage: String) : SettlementInfoItem() {
    override val diffIdentifier: Any
        get() = emptyMessage
}
