package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list

/**
 * List item model for the empty notice row. It never compares equal to another model.
 */
class TradingNoticeEmptyCellModel : TradingNoticeCellModel() {
    override val diffIdentifier: Any
        get() = "TradingNoticeEmptyCellModel"
    override fun isEqualsToObject(o1: Any): Boolean = false
}
