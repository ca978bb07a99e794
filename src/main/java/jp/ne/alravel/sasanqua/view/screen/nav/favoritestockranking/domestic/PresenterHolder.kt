/*
 * Lets a collaborator ask only for the screen's presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic

interface PresenterHolder {
    val presenter: FavoriteDomesticRankingPresenter
}
