/*
 * Suspending HomePresenter extension that hands the Foreign Stock Power reload to
 * loadForeignStockPowerFor.
 */
package jp.ne.alravel.sasanqua.view.screen.home

/**
 * 「Foreign Stock Power」セクションだけ再取得する。
 */
suspend fun HomePresenter.reloadForeignStockPowerDeferred() {
	// The isRefresh = true flag marks this call as a refresh.
	loadForeignStockPowerFor(isRefresh = true)
}
