/*
 * Section header row that diffing identifies by its title string.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

class HeaderItem(val headerTitle: String) : SettlementInfoItem() {
    override val diffIdentifier: Any
        get() = headerTitle
}
