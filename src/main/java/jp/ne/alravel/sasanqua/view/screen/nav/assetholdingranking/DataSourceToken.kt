/*
 * Captures the StockHistoricalUseCase type as a Kodein TypeReference for lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import app.stock.StockHistoricalUseCase

import org.kodein.di.TypeReference

class DataSourceToken : TypeReference<StockHistoricalUseCase>()
