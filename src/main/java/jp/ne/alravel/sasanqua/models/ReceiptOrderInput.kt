/*
 * Mutable holder for a receipt order as it is entered. It keeps the user's values and also the
 * results of later steps (buying power, confirm, reception), which start null and are filled in as
 * the flow goes on. copyTo pushes every field onto another instance, so the state can be carried
 * from one holder to another.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

class ReceiptOrderInput (
    var stockCode: String,
    var generalContractType: GeneralContractType? = null,
    var deliveryType: DeliveryType,
    var orderQuantity: BigDecimal,
    var marketType: ExchangeType,
    var depositType: DepositType,
    var depositTypeOfPosition: DepositType,
    var openDate: String? = null,
    var finalLimitedDate: String? = null,
    var positionPrice: String? = null,
    var pinNo: String? = null ,
    var buyingPowerResult: BuyingPowerResult? = null,
    var selectedPositionId: String,
    var receiptOrderConfirmResult: ReceiptOrderConfirmResult? = null,
    var receiptOrderReceptionResult: ReceiptOrderReceptionResult? = null
): Model, Copyable<ReceiptOrderInput>, TradeOrder {
    companion object {
        /**
         * Pins the serial version used if this model is serialized.
         */
        private const val serialVersionUID = 1L
    }
    /**
     * Overwrites each field of model with this instance's value. The result objects and the
     * BigDecimal are assigned by reference, so both instances then share them.
     */
    override fun copyTo(model: ReceiptOrderInput) {
        model.stockCode = stockCode
        model.orderQuantity = orderQuantity
        model.generalContractType = generalContractType
        model.openDate = openDate
        model.finalLimitedDate = finalLimitedDate
        model.positionPrice = positionPrice
        model.depositType = depositType
        model.deliveryType = deliveryType
        model.marketType = marketType
        model.depositType = depositType
        model.selectedPositionId = selectedPositionId
        model.receiptOrderConfirmResult = receiptOrderConfirmResult
        model.receiptOrderReceptionResult = receiptOrderReceptionResult
        model.depositTypeOfPosition = depositTypeOfPosition
        model.buyingPowerResult = buyingPowerResult
        model.pinNo = pinNo
    }

}
