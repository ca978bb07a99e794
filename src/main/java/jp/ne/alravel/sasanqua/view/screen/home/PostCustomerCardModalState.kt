/*
 * Emits WAIT_CUSTOMER_CARD_MODAL through onNext on the presenter's home notice state.
 */
package jp.ne.alravel.sasanqua.view.screen.home

fun postCustomerCardModalState(presenter: HomePresenter) {
    homeInitializeNoticeStateHolderOf(presenter).noticeState().onNext(HomeInitializeNoticeState.WAIT_CUSTOMER_CARD_MODAL);
}
