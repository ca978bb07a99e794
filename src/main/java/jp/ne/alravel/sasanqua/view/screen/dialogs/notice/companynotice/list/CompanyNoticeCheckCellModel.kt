/*
 * Disclaimer row model whose instances share one fixed diff identifier but never compare as equal.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list

class CompanyNoticeCheckCellModel(val isEmpty: Boolean?) : CompanyNoticeListItem() {
    override val diffIdentifier: kotlin.Any get() = "CompanyNoticeCheckCellModel"

    override fun isEqualsToObject(other: kotlin.Any): Boolean = false
}
