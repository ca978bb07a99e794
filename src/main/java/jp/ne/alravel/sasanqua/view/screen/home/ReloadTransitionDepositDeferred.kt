/*
 * Suspending HomePresenter extension that hands the Transition Deposit reload to
 * loadTransitionDepositFor.
 */
package jp.ne.alravel.sasanqua.view.screen.home

/**
 * 「Transition Deposit」セクションだけ再取得する。
 */
suspend fun HomePresenter.reloadTransitionDepositDeferred() {
	// The isRefresh = true flag marks this call as a refresh.
	loadTransitionDepositFor(isRefresh = true)
}
