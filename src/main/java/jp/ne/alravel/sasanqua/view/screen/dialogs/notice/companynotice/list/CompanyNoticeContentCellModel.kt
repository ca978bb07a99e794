/*
 * Wraps one company notice as a list row. Row identity comes from the announce date, URL and
 * title. Content equality also checks the importance and PDF flags, so a change to either flag
 * keeps the row's identity but marks its contents as changed.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list

import jp.ne.alravel.sasanqua.models.CompanyNoticeContentResult

class CompanyNoticeContentCellModel(
    val content: CompanyNoticeContentResult
): CompanyNoticeListItem() {

    /** The notice, under the name the cell bindings read it by. */
    val data: CompanyNoticeContentResult get() = content

    /**
     * Each null field falls back to its own fixed placeholder. Two notices missing the same fields
     * and matching on the rest therefore get one identifier.
     */
    override val diffIdentifier: kotlin.Any get() = "${content.announceDate ?: "CompanyNoticeCellModel.announceDate.default"}_${content.url ?: "CompanyNoticeCellModel.url.default"}_${content.title ?: "CompanyNoticeCellModel.title.default"}"

    override fun isEqualsToObject(other: kotlin.Any): Boolean {
        if (this === other) return true

        // Any other row type, such as the check or empty models, is never equal to a notice row.
        val otherModel = (other as? CompanyNoticeContentCellModel) ?: return false
        if (content.announceDate != otherModel.content.announceDate) return false
        if (content.url != otherModel.content.url) return false
        if (content.title != otherModel.content.title) return false
        if (content.isImportant != otherModel.content.isImportant) return false
        if (content.isPdf != otherModel.content.isPdf) return false

        return true
    }
}
