/*
 * Suspending step that runs the presenter's margin order reload until it returns.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

internal suspend fun reloadAsyncStep3(presenter: AssetOrderInquiryPresenter) {
    presenter.reloadMarginOrders()
}
