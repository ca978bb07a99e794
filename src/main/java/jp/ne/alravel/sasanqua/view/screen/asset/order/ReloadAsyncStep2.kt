/*
 * Suspending step that runs the presenter's domestic order reload until it returns.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

internal suspend fun reloadAsyncStep2(presenter: AssetOrderInquiryPresenter) {
    presenter.reloadDomesticOrders()
}
