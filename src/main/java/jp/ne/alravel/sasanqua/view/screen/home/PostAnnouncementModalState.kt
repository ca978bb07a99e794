/*
 * Emits WAIT_ANNOUNCEMENT_MODAL through onNext on the presenter's home notice state.
 */
package jp.ne.alravel.sasanqua.view.screen.home

fun postAnnouncementModalState(presenter: HomePresenter) {
    homeInitializeNoticeStateHolderOf(presenter).noticeState().onNext(HomeInitializeNoticeState.WAIT_ANNOUNCEMENT_MODAL);
}
