/*
 * Holds the notice list's state: a sectioned list view model of notice cells, and a loading flag
 * that starts false and replays its latest value to each new subscriber.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.list.BranchNoticeCellModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class BranchNoticeState(private val context: Context) {
    val cells: SectionedBindingListViewModel<BranchNoticeCellModel> = SectionedBindingListViewModel()

    val loadingState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
}
