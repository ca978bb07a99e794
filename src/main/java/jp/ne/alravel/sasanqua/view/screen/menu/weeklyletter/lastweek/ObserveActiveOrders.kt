/*
 * Suspends until the presenter's active-order load returns.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

suspend fun observeActiveOrders(
    presenter: WeeklyLetterLastWeekPresenter
) {
    presenter.loadActiveOrdersFor()
}
