/*
 * Lets a collaborator ask only for the screen's ViewModel.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic

interface ViewModelHolder {
    val vm: FavoriteDomesticRankingViewModel
}
