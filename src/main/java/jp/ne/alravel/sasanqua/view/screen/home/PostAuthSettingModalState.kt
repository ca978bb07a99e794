/*
 * Emits WAIT_AUTH_SETTING_MODAL through onNext on the presenter's home notice state.
 */
package jp.ne.alravel.sasanqua.view.screen.home

fun postAuthSettingModalState(presenter: HomePresenter) {
    homeInitializeNoticeStateHolderOf(presenter).noticeState().onNext(HomeInitializeNoticeState.WAIT_AUTH_SETTING_MODAL);
}
