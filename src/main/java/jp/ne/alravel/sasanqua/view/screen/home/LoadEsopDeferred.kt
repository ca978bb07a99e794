package jp.ne.alravel.sasanqua.view.screen.home

/**
 * Calls loadBranoVanFor with true, although the function name says Esop.
 */
private suspend fun HomePresenter.loadEsopDeferred() {
    loadBranoVanFor(true)
}
