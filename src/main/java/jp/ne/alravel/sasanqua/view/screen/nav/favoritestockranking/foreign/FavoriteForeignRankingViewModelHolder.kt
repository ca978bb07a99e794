/*
 * Lets child fragments reach the ranking view model shared through their parent fragment.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign

interface FavoriteForeignRankingViewModelHolder {
    val viewModel: FavoriteForeignRankingViewModel
}
