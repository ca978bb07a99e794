/*
 * Backs home settings with a DAO that Kodein injects; each write replaces the whole stored list.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.HomeSettingDao
import jp.ne.alravel.sasanqua.models.HomeSetting

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class HomeSettingRepositoryImpl(override val kodein: Kodein) : KodeinAware, HomeSettingRepository {

    private val homeSettingDao: HomeSettingDao by instance()

    override fun setHomeSettings(homeSetting: List<HomeSetting>) {
        // Deleting first makes the write a full replacement, so entries missing from the new list
        // are removed and an empty list clears everything.
        homeSettingDao.deleteAll()
        homeSettingDao.batchInsertOrUpdate(homeSetting)
    }

    override fun getHomeSettings(): List<HomeSetting> {
        return homeSettingDao.findAll()
    }
}
