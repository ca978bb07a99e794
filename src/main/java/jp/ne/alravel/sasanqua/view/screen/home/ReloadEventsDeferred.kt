/*
 * Suspending HomePresenter extension that hands the events reload to loadEventsFor.
 */
package jp.ne.alravel.sasanqua.view.screen.home

/**
 * 「イベント予定」セクションだけ再取得する。
 */
suspend fun HomePresenter.reloadEventsDeferred() {
	// The isRefresh = true flag marks this call as a refresh.
	loadEventsFor(isRefresh = true)
}
