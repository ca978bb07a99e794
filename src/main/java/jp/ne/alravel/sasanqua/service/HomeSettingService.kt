/*
 * Passes HomeSetting lists straight through to HomeSettingRepository for saving and reading, with
 * no ordering, filtering or tracking of its own.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.HomeSetting
import jp.ne.alravel.sasanqua.repository.HomeSettingRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class HomeSettingService(override val kodein: Kodein) : KodeinAware {
    private val homeSettingRepository: HomeSettingRepository by instance()

    fun saveHomeSettings(settings: List<HomeSetting>) {
        homeSettingRepository.setHomeSettings(settings)
    }

    fun getHomeSettings(): List<HomeSetting> = homeSettingRepository.getHomeSettings()
}
