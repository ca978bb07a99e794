/*
 * Sets the list layout for notice cells: each NoticeForCustomerCellItem gets a fixed row height of
 * 96 dp, converted to pixels. Any other model gets -1 as its height, and all models share one view
 * type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.list.NoticeForCustomerCellItem
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel

class NoticeForCustomerAdapter2(vm: BindingListViewModel<NoticeForCustomerCellItem>, context: Context): BindingListSectionController(vm, context) {
    override fun getHeightForModel(model: DiffableModel): Int {
        // The height depends only on the model's type, so every notice row is the same size
        // whatever its contents.
        return when(model) {
            is NoticeForCustomerCellItem -> DimensionUtils.dpToPx(context, 96)
            else -> -1
        }

    }

    override fun getViewTypeForModel(model: DiffableModel): Int {
        // Only one view type is returned, so every row uses the same view type.
        return 0;
    }

}
