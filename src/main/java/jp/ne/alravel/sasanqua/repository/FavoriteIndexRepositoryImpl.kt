/*
 * Stores the favorite index list through a database DAO resolved from Kodein. Saving passes the
 * whole list to one batch insert-or-update call, and reading returns the DAO's find result
 * unchanged.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.FavoriteIndexDao
import jp.ne.alravel.sasanqua.models.FavoriteIndex
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class FavoriteIndexRepositoryImpl(override val kodein: Kodein) : KodeinAware, FavoriteIndexRepository {
  /**
   * Resolved through the kodein property when first used.
   */
  private val favoriteIndexDao by instance<FavoriteIndexDao>()

  override fun saveFavoriteIndexList(favoriteIndex: List<FavoriteIndex>) {
    favoriteIndexDao.batchInsertOrUpdate(favoriteIndex)
  }

  override fun getFavoriteIndexList(): List<FavoriteIndex> {
    return favoriteIndexDao.find()
  }
}
