/*
 * Turns a trading regulation result into a list of regulation models. Each detail entry's type is
 * mapped onto a regulation type, and any missing text field becomes an empty string.
 */
package app.binding.tradingregulation

import jp.ne.alravel.sasanqua.enums.BffTradingRegulationType
import jp.ne.alravel.sasanqua.enums.RegulationType
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.models.TradingRegulationResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class TradingRegulationConverter :
    ResponseTranslator<TradingRegulationResult, List<TradingRegulation>> {

    override fun translate(input: TradingRegulationResult): List<TradingRegulation> {
        // A null details list gives an empty list. Entries without a type are dropped, so the
        // output can be shorter than details.
        return input.details?.mapNotNull {
            val tradingRegulationType = it.tradingRegulationType ?: return@mapNotNull null
            return@mapNotNull TradingRegulation(
                toRegulationType(tradingRegulationType),
                it.content ?: "",
                it.detail ?: "",
                it.supplementary ?: ""
            )
        } ?: listOf()
    }

    /**
     * This has no else branch, so it compiles only while these cases cover every value of the
     * source enum.
     */
    private fun toRegulationType(tradingRegulationType: BffTradingRegulationType): RegulationType =
        when (tradingRegulationType) {
            BffTradingRegulationType.TRADING -> RegulationType.TRADING_REGULATION
            BffTradingRegulationType.MARGIN_TRADING -> RegulationType.MARGIN_REGULATION
            BffTradingRegulationType.FRACTIONAL_TRADING -> RegulationType.ODD_LOT_STOCK_REGULATION
        }
}
