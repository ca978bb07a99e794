/*
 * Each invoke call creates a new ReadAnnouncementDao from singleton's kodein, and the provider
 * keeps no state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ReadAnnouncementDao
import org.kodein.di.DKodein

class ReadAnnouncementDaoProvider {
    operator fun invoke(singleton: DKodein): ReadAnnouncementDao =
        ReadAnnouncementDao(singleton.kodein)
}
