/*
 * Model for the empty-notice row, with one fixed diff identifier, and it never compares equal.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list

class CompanyNoticeEmptyCellModel : CompanyNoticeListItem() {
    override val diffIdentifier: Any get() = "CompanyNoticeEmptyCellModel"

    override fun isEqualsToObject(other: Any): Boolean = false
}
