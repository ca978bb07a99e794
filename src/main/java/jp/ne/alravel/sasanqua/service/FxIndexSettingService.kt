/*
 * Reads and saves the user's FX index settings, resolving its repositories and tracking helper
 * through Kodein. get() takes the market indices whose symbol type is FX, pairs each with the
 * favourite entry of the same code, and orders them by that entry's sort order. saveSettings()
 * turns the list into favourites whose sort order is their list position, sends a tracking event
 * of the visible names, then stores the favourites.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.SymbolType
import jp.ne.alravel.sasanqua.models.FavoriteFX
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.repository.FavoriteFXRepository
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.indexPairEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class FxIndexSettingService(override val kodein: Kodein) : IndexSettingsStore, KodeinAware {
    private val marketIndexRepository: MarketIndexRepository by instance()
    private val fxListRepository: FavoriteFXRepository by instance()
    private val trackingUtil: TrackingUtil by instance()

    // Pads the names to ten entries and keys them as "index1".."indexN".
    private fun List<String>.toPaddedIndexMap(): Map<String, String> {
        val indices = this.toMutableList()
        val indexMap = mutableMapOf<String, String>()
        // With three names, remaining is 7, so seven empty names are added and index4 through
        // index10 map to empty strings; with more than ten names, remaining is negative, the loop
        // is skipped and the keys run past index10.
        val remaining = 10 - indices.size
        for (i in 0 until remaining) {
            indices.add("")
        }
        indices.forEachIndexed { i, name ->
            indexMap["index${i + 1}"] = name
        }
        return indexMap
    }

    private fun trackIndexSettings(favoriteList: List<FavoriteFX>, settingList: List<IndexSetting>) {
        // A setting with a null name becomes an empty string, so it still takes an index slot.
        val indexNames = favoriteList
                .filter { it.visible }
                .sortedBy { it.sortOrder }
                .map { favoriteItem ->
                    settingList.filter { it.code == favoriteItem.code }.map { it.name ?: "" }
                }.flatten()
        trackingUtil.trackEventWhenReady(TrackingEvent.indexPairEvent(indexNames.toPaddedIndexMap()))
    }

    override fun saveSettings(settings: List<IndexSetting>) {
        val favoriteList = settings.mapIndexed { index, setting ->
            FavoriteFX(
                code = setting.code,
                sortOrder = index,
                initialSortOrder = 0,
                visible = setting.visible
            )
        }
        trackIndexSettings(favoriteList, settings)
        fxListRepository.saveFavoriteFXList(favoriteList)
    }

    override fun get(): List<IndexSetting> {
        val fxIndices = marketIndexRepository.getMarketIndices().filter { index: MarketIndex ->
            index.symbolType == SymbolType.FX
        }
        val favoriteFx = fxListRepository.getFavoriteFXList()

        // Indices with no favourite entry sort last and come out not visible; sortedWith is
        // stable, so ties keep repository order.
        return fxIndices
            .map { it to favoriteFx.find { fav -> fav.code == it.code } }
            .sortedWith(compareBy(nullsLast(naturalOrder<Int>())) { it.second?.sortOrder })
            .map { (index, fav) ->
                IndexSetting(code = index.code, name = index.name ?: "", visible = fav?.visible ?: false)
            }
    }
}
