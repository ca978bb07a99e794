package jp.ne.alravel.sasanqua.view.screen.home

internal suspend fun HomePresenter.observeViewLifecycle14() {
    // Suspends until loadBranoVan returns, and its exceptions reach the caller.
    loadBranoVan()
}
