package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment

import androidx.annotation.StringRes
import jp.co.nomura.nomuraapp.R
import simplex.laguna.core.rx.evaluateValue

/**
 * Provides a message to display if the holding list is empty, depending on context.
 */
@StringRes
fun InvestmentHoldingViewModel.emptyStateMessage(): Int {
    // A missing value counts as no details. M0232 is used only in sell mode when none of the
    // details is sellable.
    return assetResult.map {
        val details = it.value?.details ?: emptyList()
        when {
            details.isEmpty() -> R.string.M0019 // no assets
            isSellMode && !hasSellableDetails(details) -> R.string.M0232 // no sellable assets
            else -> R.string.M0019 // no assets
        }
    }.evaluateValue()
}
