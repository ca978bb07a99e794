/*
 * Shows the current NISA balance only when nisaPower exists and the old NISA balance is not being
 * shown, so the two never show together.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

internal object HomeAssetsViewModelShowNisaBalanceLambda : (RxOptional<CurrentAssetResult>, Boolean) -> Boolean {
    override fun invoke(assetResult: RxOptional<CurrentAssetResult>, showOldNisa: Boolean): Boolean {
        val currentAssetResult = assetResult.value
        // An empty optional counts as no nisaPower.
        return if (currentAssetResult?.nisaPower == null) {
            false
        } else {
            !showOldNisa
        }
    }
}
