/*
 * Kodein type token that captures DomesticStockDetailPresenter, not the summary presenter, for
 * dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailPresenter

import org.kodein.di.TypeReference

class PresenterTypeToken : TypeReference<DomesticStockDetailPresenter>()
