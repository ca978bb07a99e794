/*
 * Runs the same load and save flow as FavoriteIndexService, but over every market index, FX
 * included, and keeps saved FavoriteMarketIndex entries in MarketIndexRepository. saveSettings
 * builds entries whose sortOrder is the list position, logs and tracks the visible names in order,
 * then stores them. get pairs each market index with its saved entry by code and sorts by that
 * entry's order.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.FavoriteMarketIndex
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.indexPairAltEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import tuple.Logger

class FavoriteMarketIndexService(override val kodein: Kodein) : KodeinAware, IndexSettingsStore {
    private val marketIndexRepository: MarketIndexRepository by instance()
    private val trackingUtil: TrackingUtil by instance()

    // Pads the names up to ten entries and keys them as index1, index2, ...
    private fun toIndexParams(indexNames: List<String>): Map<String, String> {
        val result = mutableListOf<String>()
        result.addAll(indexNames)
        val indexInputParams = linkedMapOf<String, String>()
        // Ten names or more leave this at zero or below, so nothing is padded and every name still
        // gets its own index key.
        val nullSize = (1..10).count() - result.count()
        (0 until nullSize).forEach { _ -> result.add("") }
        result.forEachIndexed { index, s ->
            indexInputParams["index${index + 1}"] = s
        }
        return indexInputParams
    }

    /**
     * Names follow the visible entries' sortOrder, and a null setting name is tracked as an empty
     * string.
     */
    private fun trackSettings(list: List<FavoriteMarketIndex>, indexSettings: List<IndexSetting>) {
        val favoriot = list
            .filter { it.visible }
            .sortedWith(Comparator { x: FavoriteMarketIndex, y: FavoriteMarketIndex ->
                compareValues(
                    x.sortOrder,
                    y.sortOrder
                )
            })
        val result = arrayListOf<String>()
        favoriot.forEach {
            indexSettings
                .filter { f -> f.code == it.code }
                .forEach { item -> result.add(item.name ?: "") }
        }
        Logger.d(result.toString())
        trackingUtil.trackEventWhenReady(TrackingEvent.indexPairAltEvent(this.toIndexParams(result)))
    }

    override fun saveSettings(settings: List<IndexSetting>) {
        val favoriteIndexList = settings.mapIndexed { index, setting ->
            FavoriteMarketIndex(setting.code, index, 0, setting.visible)
        }
        trackSettings(favoriteIndexList, settings)
        marketIndexRepository.setFavoriteMarketIndices(favoriteIndexList)
    }

    override fun get(): List<IndexSetting> {
        val marketIndices = marketIndexRepository.getMarketIndices()
        val favoriteMarketIndices = marketIndexRepository.getFavoriteMarketIndices()
        val favCompare =
            nullsLast<Int>(
                naturalOrder(),
            )
        // Only the first saved entry for each code is used. Indices without one sort last in
        // repository order and come back not visible.
        return marketIndices.map { index ->
            index to favoriteMarketIndices.find { it.code == index.code }
        }.sortedWith(Comparator { x, y ->
            favCompare.compare(
                x.second?.sortOrder,
                y.second?.sortOrder,
            )
        }).map {
            IndexSetting(it.first.code, it.first.name ?: "", it.second?.visible ?: false)
        }
    }
}
