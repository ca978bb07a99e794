/*
 * List item model for the disclaimer cell, carrying only whether the notice list is empty.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list

class TradingNoticeCheckCellModel constructor(
    val isEmpty: Boolean?
) : TradingNoticeCellModel() {
    override val diffIdentifier: Any
        get() = "TradingNoticeCheckCellModel"
    /**
     * Always false, so the list never treats two check cells as having equal content.
     */
    override fun isEqualsToObject(o1: Any): Boolean = false
}
