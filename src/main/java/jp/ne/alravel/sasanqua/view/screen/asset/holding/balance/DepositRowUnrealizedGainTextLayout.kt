/*
 * Applies the unrealized-gain color to a TextView by merging a DepositRowUnrealizedGainTextStyle,
 * newly built for the held balance on every call.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.widget.TextView
import simplex.laguna.ui.style.mergeStyle

internal class DepositRowUnrealizedGainTextLayout(
    private val detail: DepositBalance
) : (
    TextView
) -> Unit {

    override fun invoke(
        target: TextView
    ) {
        target.mergeStyle(
            DepositRowUnrealizedGainTextStyle(
                detail
            )
        )
    }
}
