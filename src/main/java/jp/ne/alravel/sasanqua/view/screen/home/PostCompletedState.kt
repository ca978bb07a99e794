/*
 * Emits COMPLETED through onNext on the presenter's home notice state.
 */
package jp.ne.alravel.sasanqua.view.screen.home

fun postCompletedState(presenter: HomePresenter) {
    homeInitializeNoticeStateHolderOf(presenter).noticeState().onNext(HomeInitializeNoticeState.COMPLETED);
}
