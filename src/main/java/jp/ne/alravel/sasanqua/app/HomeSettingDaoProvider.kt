package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.HomeSettingDao
import org.kodein.di.DKodein as k_2

class HomeSettingDaoProvider {
    /**
     * Builds a HomeSettingDao from singleton's kodein on every call; this provider stays
     * stateless.
     */
    operator fun invoke(singleton: k_2): HomeSettingDao = HomeSettingDao(singleton.kodein)
}
