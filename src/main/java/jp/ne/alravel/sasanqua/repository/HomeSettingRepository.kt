/*
 * Declares a non-suspending read and replacement of the stored home settings list.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.HomeSetting

interface HomeSettingRepository {
    fun getHomeSettings(): List<HomeSetting>

    fun setHomeSettings(homeSetting: List<HomeSetting>)
}
