/*
 * Kodein type token that captures DomesticStockViewModel, the shared detail view model, for
 * dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel

import org.kodein.di.TypeReference

class StockViewModelTypeToken : TypeReference<DomesticStockViewModel>()
