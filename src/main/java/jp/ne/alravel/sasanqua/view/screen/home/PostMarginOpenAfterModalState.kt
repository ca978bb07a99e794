/*
 * Emits WAIT_MARGIN_OPEN_AFTER_MODAL through onNext on the presenter's home notice state.
 */
package jp.ne.alravel.sasanqua.view.screen.home

fun postMarginOpenAfterModalState(presenter: HomePresenter) {
    homeInitializeNoticeStateHolderOf(presenter).noticeState().onNext(HomeInitializeNoticeState.WAIT_MARGIN_OPEN_AFTER_MODAL);
}
