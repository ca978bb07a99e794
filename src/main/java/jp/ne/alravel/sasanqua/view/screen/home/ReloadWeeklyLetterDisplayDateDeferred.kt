/*
 * Suspending HomePresenter extension that hands the Weekly Letter display-date reload to
 * loadWeeklyLetterDisplayDateFor.
 */
package jp.ne.alravel.sasanqua.view.screen.home

/**
 * 「Weekly Letter（表示対象日）」セクションだけ再取得する。
 */
suspend fun HomePresenter.reloadWeeklyLetterDisplayDateDeferred() {
	// The isRefresh = true flag marks this call as a refresh.
	loadWeeklyLetterDisplayDateFor(isRefresh = true)
}
