/*
 * Captures the StockPositionRankingCache type as a Kodein TypeReference for lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.service.StockPositionRankingCache

import org.kodein.di.TypeReference

class AssetServiceToken : TypeReference<StockPositionRankingCache>()
