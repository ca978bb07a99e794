package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

import jp.ne.alravel.sasanqua.models.SettlementResult

class ContentItem(val data: SettlementResult) : SettlementInfoItem() {
    /** The settlement, under the name the cells read it by. */
    val result: SettlementResult get() = data

    /**
     * The row's identity is its SettlementResult, so diffing depends on that object's equality.
     */
    override val diffIdentifier: Any
        get() = data
}
