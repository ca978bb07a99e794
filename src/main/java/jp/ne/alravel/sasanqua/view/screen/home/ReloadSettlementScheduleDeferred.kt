/*
 * Suspending HomePresenter extension that hands the Settlement Schedule reload to
 * loadSettlementScheduleFor.
 */
package jp.ne.alravel.sasanqua.view.screen.home

/**
 * 「Settlement Schedule」セクションだけ再取得する。
 */
suspend fun HomePresenter.reloadSettlementScheduleDeferred() {
	// The isRefresh = true flag marks this call as a refresh.
	loadSettlementScheduleFor(isRefresh = true)
}
