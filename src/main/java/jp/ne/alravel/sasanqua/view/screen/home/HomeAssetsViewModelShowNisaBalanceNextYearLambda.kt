/*
 * Shows next year's NISA balance only when the result is present and nextYearNisaPower is
 * non-null; an empty optional gives false.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

internal object HomeAssetsViewModelShowNisaBalanceNextYearLambda : (RxOptional<CurrentAssetResult>) -> Boolean {
    override fun invoke(it: RxOptional<CurrentAssetResult>): Boolean {
        return it.value?.nextYearNisaPower != null
    }
}
