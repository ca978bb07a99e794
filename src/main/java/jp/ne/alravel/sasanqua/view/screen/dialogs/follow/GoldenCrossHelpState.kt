package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

/**
 * Holds the loading and modal flags and the sectioned list model of follow cells.
 */
class GoldenCrossHelpState {
    val loading = createBooleanSubject()

    /** Whether the screen is shown as a modal, which adds the close control to the toolbar. */
    val isModal = createBooleanSubject()

    val listViewModel: SectionedBindingListViewModel<FollowCellModel> = SectionedBindingListViewModel()
}
