/*
 * List item model wrapping one trading notice result for a diffing list. The identity key comes
 * from the notice's date, URL and title. Content equality also compares the important and PDF
 * flags.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list

import jp.ne.alravel.sasanqua.models.TradingNoticeContentResult

class TradingNoticeContentCellModel constructor(
    data: TradingNoticeContentResult
) : TradingNoticeCellModel() {
    /**
     * Only this class can replace the result, and the identity and equality checks always read the
     * current value.
     */
    var data: TradingNoticeContentResult = data
        private set

    override val diffIdentifier: Any
        get() {
            // A null field becomes a fixed placeholder, so two notices lacking the same field
            // still produce the same key, for example "date_url_title" versus
            // "placeholder_url_title".
            val announceDate = data.announceDate ?: "TradingNoticeCellModel.announceDate.default"
            val url = data.url ?: "TradingNoticeCellModel.url.default"
            val title = data.title ?: "TradingNoticeCellModel.title.default"
            return "${announceDate}_${url}_$title"
        }
    /**
     * Identity short-circuits first. A non-content cell is never equal. Otherwise all five
     * compared fields must match, so a change only to isImportant marks the cell as changed.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        return if (this === o1) true
        else {
            val cell = o1 as? TradingNoticeContentCellModel ?: return false
            if (data.announceDate != cell.data.announceDate) return false
            if (data.url != cell.data.url) return false
            if (data.title != cell.data.title) return false
            if (data.isImportant != cell.data.isImportant) return false
            if (data.isPdf != cell.data.isPdf) return false
            return true
        }
    }
}
