/*
 * Kodein type token that captures StockDetailRepository as its type for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.repository.StockDetailRepository

import org.kodein.di.TypeReference

class HistoricalRepositoryTypeToken : TypeReference<StockDetailRepository>()
