/*
 * Turns a raw foreign financial indicator result into the FinancialIndicators model that
 * FinancialIndicatorUseCase returns. Each date is parsed with the Android context only when
 * present and stays null otherwise. Each ratio and yield string goes through
 * FixedFractionDecimal.parse, so the rules for empty or badly formed values come from that parser.
 */
package app.financial.indicators

import android.content.Context
import jp.ne.alravel.sasanqua.extensions.parseDate
import jp.ne.alravel.sasanqua.models.FinancialIndicators
import jp.ne.alravel.sasanqua.models.ForeignFinancialIndicatorResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

class FinancialIndicatorMapper(private val context: Context) :
    ResponseTranslator<ForeignFinancialIndicatorResult, FinancialIndicators> {

    /**
     * The fields map one to one by name, with nothing added, combined or dropped.
     */
    override fun translate(input: ForeignFinancialIndicatorResult): FinancialIndicators {
        return FinancialIndicators(
            settlementDate = input.settlementDate?.let { date -> date.parseDate(context) },
            expectedSettlementDate = input.expectedSettlementDate?.let { date ->
                date.parseDate(context)
            },
            per = FixedFractionDecimal.parse(input.per),
            expectedPer = FixedFractionDecimal.parse(input.expectedPer),
            pbr = FixedFractionDecimal.parse(input.pbr),
            expectedPbr = FixedFractionDecimal.parse(input.expectedPbr),
            roe = FixedFractionDecimal.parse(input.roe),
            expectedRoe = FixedFractionDecimal.parse(input.expectedRoe),
            dividendYield = FixedFractionDecimal.parse(input.dividendYield),
            expectedDividendPerShare = FixedFractionDecimal.parse(input.expectedDividendPerShare)
        )
    }
}
