/*
 * Suspending HomePresenter extension that hands the Wrap asset balance reload to loadWrapAssetFor.
 */
package jp.ne.alravel.sasanqua.view.screen.home

/**
 * 「Wrap資産残高」セクションだけ再取得する。
 */
suspend fun HomePresenter.reloadWrapAssetDeferred() {
	// The isRefresh = true flag marks this call as a refresh.
	loadWrapAssetFor(isRefresh = true)
}
