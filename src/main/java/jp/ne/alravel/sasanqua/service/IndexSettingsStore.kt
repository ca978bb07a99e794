/*
 * Contract the favorite index services share for loading and saving IndexSetting lists.
 */
package jp.ne.alravel.sasanqua.service

interface IndexSettingsStore {
    fun saveSettings(settings: List<IndexSetting>)
    fun get(): List<IndexSetting>
}
