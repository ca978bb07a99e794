/*
 * Maps each notice list model to a view type number and a row height. Content, check and empty
 * models get types 0, 1 and 2 and heights of 96, 96 and 68 dp. Any other model gets -1 for both.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeCheckCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeContentCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeListItem
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel
import org.jetbrains.anko.dip as dpToPx

class CompanyNoticeListLayout(vm: BindingListViewModel<CompanyNoticeListItem>, context: Context) :
    BindingListSectionController(vm, context) {

    // View types match the cells created in CompanyNoticeAdapter.createCell
    override fun getViewTypeForModel(model: BindingListItemModel): Int {
        return when (model) {
            is CompanyNoticeContentCellModel ->
                0
            is CompanyNoticeCheckCellModel ->
                1
            is CompanyNoticeEmptyCellModel ->
                2
            else -> -1
        }
    }

    /**
     * Heights are returned in pixels: dip scales the dp value by the display density, so 96 dp
     * becomes 192 px at density 2.0. Unknown models get a plain -1, which is not converted.
     */
    override fun getHeightForModel(model: BindingListItemModel): Int {
        return when (model) {
            is CompanyNoticeContentCellModel ->
                context.dpToPx(96)
            is CompanyNoticeCheckCellModel ->
                context.dpToPx(96)
            is CompanyNoticeEmptyCellModel ->
                context.dpToPx(68)
            else -> -1
        }
    }
}
