/*
 * Stores the favorite FX list through a database DAO taken from Kodein. Saving hands the whole
 * list to one batch insert-or-update call, and reading returns whatever the DAO's find gives.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.FavoriteFXDao
import jp.ne.alravel.sasanqua.models.FavoriteFX
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class FavoriteFXRepositoryImpl(override val kodein: Kodein) : KodeinAware, FavoriteFXRepository {
  /**
   * Resolved through this class's kodein property on first use, not at construction.
   */
  private val favoriteFXDao by instance<FavoriteFXDao>()

  override fun saveFavoriteFXList(favoriteFX: List<FavoriteFX>) {
    favoriteFXDao.batchInsertOrUpdate(favoriteFX)
  }

  override fun getFavoriteFXList(): List<FavoriteFX> {
    return favoriteFXDao.find()
  }
}
