/*
 * Declares synchronous, non-suspending reads and saves of the whole favorite FX list.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.FavoriteFX

interface FavoriteFXRepository {
  fun getFavoriteFXList(): List<FavoriteFX>
  fun saveFavoriteFXList(favoriteFX: List<FavoriteFX>)
}
