/*
 * Contract for saving the whole StockDetailSetting list and reading it back.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.StockDetailSetting

interface StockDetailSettingStore {

    fun save(settings: List<StockDetailSetting>)

    fun get(): List<StockDetailSetting>
}
