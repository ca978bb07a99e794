/*
 * Each invoke call creates a new HomeSettingDao from singleton's kodein, and the provider keeps no
 * state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.HomeSettingDao
import org.kodein.di.DKodein

class HomeSettingDaoProvider {
    operator fun invoke(singleton: DKodein): HomeSettingDao = HomeSettingDao(singleton.kodein)
}
