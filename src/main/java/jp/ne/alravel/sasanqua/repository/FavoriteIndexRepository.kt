/*
 * Declares synchronous reads and saves of the whole favorite index list.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.FavoriteIndex

interface FavoriteIndexRepository {
  fun getFavoriteIndexList(): List<FavoriteIndex>
  fun saveFavoriteIndexList(favoriteIndex: List<FavoriteIndex>)
}
