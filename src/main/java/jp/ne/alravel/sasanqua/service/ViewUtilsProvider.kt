package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.Navigator
import simplex.laguna.application.mixin.ApiLoadingSupport
import app.binding.tradingregulation.TradingRegulationUseCase

/**
 * What a screen supplies to show a stock's trading regulations: the router for the alert and the
 * modal, the loading mixin, the regulation use case and the tracker. With no router nothing is
 * shown.
 */
interface ViewUtilsProvider {
    val router: Navigator?

    val apiHandler: ApiLoadingSupport

    val getTradingRegulation: TradingRegulationUseCase

    val trackingUtil: AnalyticsTracker
}

/** The same interface under the name the stock detail screen implements. */
typealias TradingRegulationSupport = ViewUtilsProvider
