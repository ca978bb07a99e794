/*
 * Shows the old NISA balance when nisaPower exists and its hasNisaAccount check passes; an empty
 * result or a missing nisaPower gives false.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.extensions.hasNisaAccount
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

internal object HomeAssetsViewModelShowOldNisaBalanceLambda : (RxOptional<CurrentAssetResult>) -> Boolean {
    override fun invoke(it: RxOptional<CurrentAssetResult>): Boolean {
        return it.value?.nisaPower?.hasNisaAccount() ?: false
    }
}
