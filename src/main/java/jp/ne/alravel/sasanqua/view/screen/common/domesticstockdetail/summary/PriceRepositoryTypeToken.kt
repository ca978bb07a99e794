/*
 * Kodein type token that captures StockHistoryRepository as its type for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.repository.StockHistoryRepository

import org.kodein.di.TypeReference

class PriceRepositoryTypeToken : TypeReference<StockHistoryRepository>()
