/*
 * Keeps the user's order and visibility for market indices other than FX ones, and reports the
 * visible names to tracking on every save. get joins the repository's market indices with saved
 * FavoriteIndex entries by code and orders them by saved position. saveSettings turns an edited
 * list back into entries, tracks the visible names and then writes the entries through
 * FavoriteIndexRepository.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.SymbolType
import jp.ne.alravel.sasanqua.models.FavoriteIndex
import jp.ne.alravel.sasanqua.repository.FavoriteIndexRepository
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.indexListEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class FavoriteIndexService(override val kodein: Kodein) : KodeinAware, IndexSettingsStore {
    private val marketIndexRepository: MarketIndexRepository by instance()
    private val indexListRepository: FavoriteIndexRepository by instance()
    private val trackingUtil: TrackingUtil by instance()

    // Pads the names up to ten entries and keys them as index1, index2, ...
    private fun toIndexParams(indexNames: List<String>): Map<String, String> {
        val result = mutableListOf<String>()
        result.addAll(indexNames)
        val indexInputParams = linkedMapOf<String, String>()
        // With more than ten names this is negative and the range below is empty, so every name is
        // kept and the keys run past index10.
        val nullSize = (1..10).count() - result.count()
        (0 until nullSize).forEach { _ -> result.add("") }
        result.forEachIndexed { index, s ->
            indexInputParams["index${index + 1}"] = s
        }
        return indexInputParams
    }

    /**
     * Names come out in the sortOrder of visible entries. A code that matches several settings
     * adds each of their names, and a null name adds an empty string.
     */
    private fun trackSettings(list: List<FavoriteIndex>, indexSettings: List<IndexSetting>) {
        val favoriot = list
            .filter { it.visible }
            .sortedWith(Comparator { x: FavoriteIndex, y: FavoriteIndex ->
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
        trackingUtil.trackEventWhenReady(TrackingEvent.indexListEvent(this.toIndexParams(result)))
    }

    override fun saveSettings(settings: List<IndexSetting>) {
        // sortOrder is the position in the given list, so settings X, Y become X at 0 and Y at 1.
        val favoriteIndexList = settings.mapIndexed { index, setting ->
            FavoriteIndex(setting.code, index, 0, setting.visible)
        }
        trackSettings(favoriteIndexList, settings)
        indexListRepository.saveFavoriteIndexList(favoriteIndexList)
    }

    override fun get(): List<IndexSetting> {
        val marketIndices = marketIndexRepository.getMarketIndices()
        val favoriteIndices = indexListRepository.getFavoriteIndexList()
        val favCompare =
            nullsLast<Int>(
                naturalOrder(),
            )
        // sortedWith is stable, so indices with no saved entry follow all saved ones in repository
        // order. For example, market A, B, C with saved B=0 and A=1 gives B, A, C, and C comes
        // back hidden because visible defaults to false.
        return marketIndices
            .filter { it.symbolType != SymbolType.FX }
            .map { index ->
                index to favoriteIndices.find { it.code == index.code }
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
