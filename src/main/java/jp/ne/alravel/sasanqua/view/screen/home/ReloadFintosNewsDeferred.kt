/*
 * Suspending HomePresenter extension that hands the Fintos News reload to loadFintosNewsFor.
 */
package jp.ne.alravel.sasanqua.view.screen.home

/**
 * 「Fintos News」セクションだけ再取得する。
 */
suspend fun HomePresenter.reloadFintosNewsDeferred() {
	// The isRefresh = true flag marks this call as a refresh.
	loadFintosNewsFor(isRefresh = true)
}
