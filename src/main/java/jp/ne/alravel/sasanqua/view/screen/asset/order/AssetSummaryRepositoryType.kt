/*
 * Kodein type token for ForeignStockOrderRepository; the subclass keeps the type argument
 * available at runtime for lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.repository.ForeignStockOrderRepository

import org.kodein.di.TypeReference

class AssetSummaryRepositoryType : TypeReference<ForeignStockOrderRepository>()
