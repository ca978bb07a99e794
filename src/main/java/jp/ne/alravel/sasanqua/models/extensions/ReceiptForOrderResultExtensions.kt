/*
 * Builds a TradeStock from an order receipt, filling only identity, lot, unit, market, deposit and
 * regulation fields; the caller supplies the stock code and the exchange, contract and deposit
 * types, each wrapped as a one-item list.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.models.ReceiptForOrderResult
import jp.ne.alravel.sasanqua.models.TradeStock

fun ReceiptForOrderResult.toTradeStock(
        context: Context?,
        code: String,
        exchangeType: ExchangeType,
        generalContractType: GeneralContractType,
        depositType: DepositType
): TradeStock =
    TradeStock()
        .also {
            it.stockCode = code
            it.name = name
            it.shortName = shortName
            it.lot = tradingUnit?.toBigDecimalOrNull()
            it.marketList = listOf(exchangeType)
            it.exchange = exchangeType
            it.quantityUnit = unitType
            it.depositTypes = listOf(depositType)
            // Regulated if any of the three flags is true; a null flag counts as false.
            it.isRegulated = isRegulated == true || isMarginRegulated == true || isMiniRegulated == true
            it.displayCollateralType = true
            it.generalContractList = listOf(generalContractType)
        }
