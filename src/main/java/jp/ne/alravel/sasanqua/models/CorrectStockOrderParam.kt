package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.CorrectType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * 訂正注文(現物)の入力パラメータ
 *
 *  @property abType 口座区分
 *  @property code 銘柄コード
 *  @property buySellType 売買区分
 *  @property executionType 執行条件
 *  @property orderPrice 注文株価
 *  @property orderAmount 注文株数
 *  @property expDate 期日/指定日
 *  @property customer 顧客コード
 *  @property receivedOrderNo 受付番号
 *  @property orderNo 注文発注番号
 *  @property tradePin 取引暗証番号
 *  @property orderConditionType 注文条件
 *  @property isTriggerCorrect トリガー有効フラグ
 *  @property correctType 訂正種別
 *  @property triggerPrice トリガー価格
 *  @property triggerConditionType トリガー条件
 *  @property doubleRequestToken 二重発注防止トークン
 */
data class CorrectStockOrderParam(
    val abType: OrderType,
    val buySellType: BuySellType,
    val code: String,
    val correctType: CorrectType,
    val customer:String? = null,
    val doubleRequestToken: String ,
    val executionType: ExecutionType,
    val expDate: String,
    val isTriggerCorrect: Boolean,
    val orderAmount: String,
    val orderConditionType: OrderConditionType,
    val orderNo: String,
    val orderPrice: String? = null,
    val receivedOrderNo: String? = null,
    val tradePin: String,
    val triggerConditionType: TriggerConditionType? = null,
    val triggerPrice: String? = null
): Serializable {
    companion object {
        /**
         * Fixed so a serialized instance still deserializes after this class is recompiled.
         * Without it the JVM derives the ID from the class shape, so a field change would make
         * older serialized forms fail with InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }
}
