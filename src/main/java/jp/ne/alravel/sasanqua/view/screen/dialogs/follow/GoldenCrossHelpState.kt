package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

/**
 * Holds the loading flag and the sectioned list model of follow cells.
 */
class GoldenCrossHelpState {
    val loading = createBooleanSubject()

    val listViewModel: SectionedBindingListViewModel<FollowCellModel> = SectionedBindingListViewModel()
}
