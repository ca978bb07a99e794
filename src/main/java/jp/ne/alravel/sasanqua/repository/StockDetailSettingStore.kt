/*
 * Gets and sets the saved list of stock detail settings.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.StockDetailSetting

interface StockDetailSettingStore {
    fun getStockDetailSettings(): List<StockDetailSetting>
    fun setStockDetailSettings(settings: List<StockDetailSetting>)

    /**
     * Forwards to setStockDetailSettings unless an implementer overrides it.
     */
    fun save(settings: List<StockDetailSetting>) = setStockDetailSettings(settings)
}
