package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ReadAnnouncementDao
import org.kodein.di.DKodein as k_2

class ReadAnnouncementDaoProvider {
    /**
     * Each invocation constructs a new ReadAnnouncementDao from singleton's kodein and caches
     * nothing here.
     */
    operator fun invoke(singleton: k_2): ReadAnnouncementDao =
        ReadAnnouncementDao(singleton.kodein)
}
