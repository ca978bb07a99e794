/*
 * Lets child fragments reach the ranking presenter owned by their parent fragment.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign

/**
 * 銘柄ランキングのPresenterを保持するためのinterface
 */
interface FavoriteForeignRankingPresenterHolder {
    val presenter: FavoriteForeignRankingPresenter
}
