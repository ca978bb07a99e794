/*
 * Collects the state of one delivery order as mutable properties. These are the user's entries,
 * details of the position being delivered, the PIN, and the results of the confirmation and
 * reception calls. The two result properties default to null until they are assigned. copyTo
 * writes every property into another instance, so a caller can keep one object and overwrite its
 * contents from another.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * selectedPositionId is required here, although the request parameter classes allow it to be null,
 * so a caller must supply a value when building the input.
 */
class DeliveryOrderInput(
    /**
     * 銘柄コード
     */
    var stockCode: String,
    /**
     * 取引種類
     */
    var generalContractType: GeneralContractType? = null,
    /**
     * 注文数量
     */
    var orderQuantity: BigDecimal,
    /**
     * 市場区分
     */
    var marketType: ExchangeType,
    /**
     * 預り区分
     */
    var depositType: DepositType,
    /**
     * 取引種類が現引の場合に、現引き対象となるポジションの預り区分
     */
    var depositTypeOfPosition: DepositType,
    /**
     * 取引種類が現引の場合に、現引き対象となるポジションの代用建日
     */
    var openDate: String? = null,
    /**
     * 取引種類が現引の場合に、現引き対象となるポジションの最終期限日
     */
    var finalLimitedDate: String? = null,
    /**
     * 取引種類が現引の場合に、現引き対象となるポジションの建値
     */
    var positionPrice: String? = null,
    /**
     * 取引暗証番号
     */
    var pinNo: String? = null,
    /**
     * ポジ番。
     */
    var selectedPositionId: String,
    /**
     * 注文確認APIの戻り値
     */
    var deliveryOrderConfirmResult: DeliveryOrderConfirmResult? = null,
    /**
     * 預り金代用請求注文受付APIの戻り値
     */
    var deliveryOrderReceptionResult: DeliveryOrderReceptionResult? = null,
) : Model, Copyable<DeliveryOrderInput>, TradeOrder {

    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Copies all thirteen properties onto the target by plain assignment. Afterwards both objects
     * refer to the same BigDecimal and result objects. A property added to the constructor must
     * also be assigned here, or the copy keeps the target's old value.
     */
    override fun copyTo(model: DeliveryOrderInput) {
        model.stockCode = stockCode
        model.generalContractType = generalContractType
        model.orderQuantity = orderQuantity
        model.marketType = marketType
        model.depositType = depositType
        model.depositTypeOfPosition = depositTypeOfPosition
        model.openDate = openDate
        model.finalLimitedDate = finalLimitedDate
        model.positionPrice = positionPrice
        model.pinNo = pinNo
        model.selectedPositionId = selectedPositionId
        model.deliveryOrderConfirmResult = deliveryOrderConfirmResult
        model.deliveryOrderReceptionResult = deliveryOrderReceptionResult
    }
}
