/*
 * Shows the additional-deposit prompt only when requiredDepositAmount parses as an Int above zero.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import simplex.laguna.core.rx.RxOptional

internal object HomeAssetsViewModelShowAdditionalDepositLambda : (RxOptional<BuyingPowerResult>) -> Boolean {

    override fun invoke(it: RxOptional<BuyingPowerResult>): Boolean {
        val result = it.value ?: return false
        // Null, "1.5", non-numeric text or values past Int range all give false.
        return result.requiredDepositAmount?.toIntOrNull()?.let { amount -> amount > 0 } ?: false
    }
}
