/*
 * Builds a TradeStock from a delivery-for-order API result together with the code, exchange,
 * contract type and deposit type the caller already holds. The API result supplies the names,
 * trading unit, unit type, regulation flags and deposit list. The caller's values become
 * single-element lists. Deposits without a deposit type are dropped before each one is converted
 * with toDeliveryDepositInfo.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.models.DeliveryDepositInfo
import jp.ne.alravel.sasanqua.models.DeliveryForOrderResult
import jp.ne.alravel.sasanqua.models.TradeStock

fun DeliveryForOrderResult.deliveryDepositInfoListToDeliveryDepositInfoList(): List<DeliveryDepositInfo> {
    // If deposits is null, the result is an empty list, never null.
    return this.deposits?.filter {
        it.depositType != null
    }?.map {
        it.toDeliveryDepositInfo()
    } ?: emptyList()
}

/**
 * API結果を株式銘柄に変換
 */
fun DeliveryForOrderResult.toTradeStock(
    context: Context?,
    code: String,
    exchangeType: ExchangeType,
    generalContractType: GeneralContractType,
    depositType: DepositType
): TradeStock {
    val tradeStock =
        TradeStock()
    tradeStock.stockCode = code
    tradeStock.name = name
    tradeStock.shortName = shortName
    // A trading unit that is missing or not a valid number leaves lot null.
    tradeStock.lot = tradingUnit?.let { it.toBigDecimalOrNull() }
    tradeStock.marketList = listOf(exchangeType)
    tradeStock.exchange = exchangeType
    tradeStock.quantityUnit = unitType
    tradeStock.depositTypes = listOf(depositType)

    tradeStock.generalContractList =
            listOf<GeneralContractType>(generalContractType)
    tradeStock.deliveryDepositInfoList = deliveryDepositInfoListToDeliveryDepositInfoList()

    tradeStock.isRegulated =
            this.isRegulated == true || this.isMarginRegulated == true || this.isMiniRegulated == true
    tradeStock.displayCollateralType = true
    return tradeStock
}
