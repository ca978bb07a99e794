/*
 * Wraps one notice result so the list can diff rows by notice id and compare them by content.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.list

import jp.ne.alravel.sasanqua.models.NoticeForCustomerContentResult
import simplex.laguna.ui.views.list.DiffableModel

/** One customer notice of the list. */
class NoticeForCustomerCellItem(val data: NoticeForCustomerContentResult) : DiffableModel {
    /**
     * Notices without an id all get the same identifier.
     */
    override val diffIdentifier: Any
        get() = "NoticeForCustomer_${data.id}"

    override fun isEqualsToObject(other: Any): Boolean = (other as? NoticeForCustomerCellItem)?.data == data
}
