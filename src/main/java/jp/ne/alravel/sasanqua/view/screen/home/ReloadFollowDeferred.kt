/*
 * Suspending HomePresenter extension that hands the Follow reload to fetchFollowsFor.
 */
package jp.ne.alravel.sasanqua.view.screen.home

/**
 * 「Follow」セクションだけ再取得する。
 */
suspend fun HomePresenter.reloadFollowDeferred() {
	// No argument is passed here, unlike the sibling reloads that pass isRefresh = true.
	fetchFollowsFor()
}
