/*
 * Delegates to the presenter's loadAnnouncementsFor, calling it with no arguments.
 */
package jp.ne.alravel.sasanqua.view.screen.home

private suspend fun HomePresenter.loadAnnouncementsOnLifecycle() {
    loadAnnouncementsFor()
}
