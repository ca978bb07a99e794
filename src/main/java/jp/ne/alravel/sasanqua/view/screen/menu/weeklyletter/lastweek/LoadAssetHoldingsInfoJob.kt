/*
 * Loads ranking info for one stock code through the presenter, then stores it under that code in
 * the asset-holdings view model.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadAssetHoldingsInfoJob(presenter: WeeklyLetterLastWeekPresenter, code: String) {
    val rankingInfo = presenter.loadRankingInfoFor(code)
    presenter.viewModelOf().assetHoldings().update(code, rankingInfo)
}
