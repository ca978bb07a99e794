/*
 * Sizes and types the rows of the branch notice list section. Every BranchNoticeCellModel gets a
 * height of 96 dip, matching the fixed body height in BranchNoticeCell, and every model uses view
 * type 0.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.list.BranchNoticeCellModel
import org.jetbrains.anko.dip
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel

class BranchNoticeAdapter2(
    vm: BindingListViewModel<BranchNoticeCellModel>,
    context: Context
) : BindingListSectionController(vm, context) {
    /**
     * Any other model fails the safe cast and yields -1.
     */
    override fun getHeightForModel(model: DiffableModel): Int =
        (model as? BranchNoticeCellModel)?.run {
            context.dip(96)
        } ?: -1

    override fun getViewTypeForModel(model: DiffableModel): Int = 0
}
