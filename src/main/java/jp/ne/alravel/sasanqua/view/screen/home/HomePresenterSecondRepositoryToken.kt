/*
 * Kodein type token that captures MarketReportRepository for type-based binding lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.MarketReportRepository

import org.kodein.di.TypeReference

class HomePresenterSecondRepositoryToken : TypeReference<MarketReportRepository>()
