/*
 * Implements StockDetailSettingStore by delegating both save and get to
 * StockDetailSettingRepository. The repository is resolved lazily from Kodein on first use, and
 * the class keeps no copy of the list itself.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.StockDetailSetting
import jp.ne.alravel.sasanqua.repository.StockDetailSettingRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

internal class StockDetailSettingStoreImpl(override val kodein: Kodein) :
    StockDetailSettingStore, KodeinAware {

    private val stockDetailSettingRepository by instance<StockDetailSettingRepository>()

    /**
     * The whole list is handed over at once, so callers should pass every setting they want kept.
     */
    override fun save(settings: List<StockDetailSetting>) {
        stockDetailSettingRepository.setStockDetailSettings(settings)
    }

    override fun get(): List<StockDetailSetting> {
        return stockDetailSettingRepository.getStockDetailSettings()
    }
}
