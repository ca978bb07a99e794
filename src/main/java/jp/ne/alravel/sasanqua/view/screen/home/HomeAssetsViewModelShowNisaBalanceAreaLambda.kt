/*
 * Shows the NISA balance area whenever the result is present and carries a nisaPower value.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

internal object HomeAssetsViewModelShowNisaBalanceAreaLambda :
    (RxOptional<CurrentAssetResult>) -> Boolean {

    override fun invoke(it: RxOptional<CurrentAssetResult>): Boolean = it.value?.nisaPower != null
}
