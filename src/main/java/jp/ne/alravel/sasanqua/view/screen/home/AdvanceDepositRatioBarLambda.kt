/*
 * Maps an optional buying-power result to the advance deposit ratio bar's BigDecimal fraction;
 * unlike the text mappings, it takes no masking flag or Context.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import simplex.laguna.core.rx.RxOptional
import java.math.BigDecimal

/** The advance deposit ratio bar mapping. */
internal object AdvanceDepositRatioBarLambda :
    (RxOptional<BuyingPowerResult>) -> BigDecimal {
    override fun invoke(it: RxOptional<BuyingPowerResult>): BigDecimal =
        advanceDepositRatioFraction(it)
}
