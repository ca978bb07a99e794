/*
 * Derives whether the edit button is enabled by combining the selected view type, the selected
 * group index and both group lists. priceAlertAvailability forwards the same stream.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import io.reactivex.Observable

/**
 * Whether the edit icon of the toolbar is enabled: the selected group holds stocks.
 */
fun priceAlertAvailability(vm: FavoritePagerViewModel): Observable<Boolean> = vm.isEditButtonEnabled()

/**
 * 編集ボタンが有効かどうかを購読するObservable
 */
fun FavoritePagerViewModel.isEditButtonEnabled(): Observable<Boolean> =
        Observable.combineLatest(
                viewTypeSelect.selectedItem,
                selectedIndexModel.selectedIndex,
                domesticFavoriteGroups,
                foreignFavoriteGroups
        ) { selectedValueOptional, index, domestic, foreign ->
            when (selectedValueOptional.value) {
                null -> false
                // This is true only when the index exists in the selected type's list and that
                // group has cells. Index 5 with three groups gives false.
                FavoriteViewType.DOMESTIC_STOCK -> domestic.getOrNull(index)?.cellModels?.isNotEmpty() == true
                FavoriteViewType.FOREIGN_STOCK -> foreign.getOrNull(index)?.cellModels?.isNotEmpty() == true
            }
        }
