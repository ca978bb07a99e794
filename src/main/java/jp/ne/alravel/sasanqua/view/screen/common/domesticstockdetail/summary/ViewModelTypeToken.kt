/*
 * Kodein type token that captures DomesticStockDetailSummaryViewModel for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import org.kodein.di.TypeReference

class ViewModelTypeToken : TypeReference<DomesticStockDetailSummaryViewModel>()
