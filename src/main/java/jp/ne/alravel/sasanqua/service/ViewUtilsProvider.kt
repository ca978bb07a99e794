package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.Navigator
import simplex.laguna.application.mixin.ApiLoadingSupport
import app.binding.o8.TradingRegulationUseCase

/**
 * Each property's type, not its name, tells what it holds.
 */
interface ViewUtilsProvider {
    val viewUtils: Navigator

    val mixin: ApiLoadingSupport

    val keyStore: TradingRegulationUseCase

    val uiFormatter: AnalyticsTracker
}
