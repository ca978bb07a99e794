package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositBuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

/**
 * 株式の買い注文確認に必要なパラメータを保持するクラスです。
 *
 * @property deliveryType 受渡区分
 * @property depositBuySellType 預り金買付区分
 * @property depositType 預り区分
 * @property expDate 有効期限
 * @property marketType 市場区分
 * @property orderAmount 買付金額(数量)
 * @property orderPrice 指値注文単価
 * @property orderType 注文条件
 * @property triggerOrderPrice 逆指値注文単価
 * @property viewExecutionType 執行条件の選択状態
 */
data class StockOrderBuyConfirmParam(
  val deliveryType: DeliveryType,
  val depositBuySellType: DepositBuySellType? = null,
  val depositType: DepositType,
  val expDate: String? = null,
  val marketType: ExchangeType,
  val orderAmount: String,
  val orderPrice: String? = null,
  val orderType: OrderConditionType,
  val triggerOrderPrice: String? = null,
  val viewExecutionType: OrderExecCondType
) : Serializable {

  /**
   * A fixed serialVersionUID keeps Java deserialization from rejecting data written before
   * compatible class changes. Changing it makes previously serialized instances unreadable. Being
   * a data class, equality compares all ten properties.
   */
  companion object {
    private const val serialVersionUID = 1L
  }
}
