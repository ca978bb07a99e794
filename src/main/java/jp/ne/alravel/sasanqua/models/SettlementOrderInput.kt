/*
 * Holds a settlement order as entered on an input screen in mutable properties, alongside slots
 * for the confirm-screen result and the server reception result. Required properties have no
 * defaults, while optional ones such as the order price, trigger price, PIN and both result slots
 * default to null. copyTo overwrites every property of a target instance from this one. The target
 * object keeps its identity while taking on all of the source's values.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * 入力画面で入力された返済注文オブジェクト
 *
 * @property stockCode 銘柄コード
 * @property buySellType   売買区分
 * @property orderQuantity   注文数量
 * @property orderPriceType  注文値段区分
 * @property orderExecCondType   注文執行条件種別
 * @property orderPrice  注文値段
 * @property generalContractType 大引け清算区分
 * @property marketType 市場区分
 * @property bestExecutionMarketType 最良執行市場コード
 * @property expDate 有効期限年月日
 * @property depositType 預り区分
 * @property orderConditionType 注文条件
 * @property triggerPrice  逆指値
 * @property triggerCondType 逆指値条件
 * @property orderEnableAmount    （現金）買方注文可能額
 * @property pinNo ＰＩＮ番号
 */
class SettlementOrderInput(

        /** 銘柄コード */
        var stockCode: String,

        /** 売買区分 */
        var buySellType: BuySellType,

        /** 注文数量 */
        var orderQuantity: BigDecimal,

        /** 注文値段区分 */
        var orderPriceType: OrderPriceType,

        /** 注文執行条件種別 */
        var orderExecCondType: OrderExecCondType,

        /** 注文値段 */
        var orderPrice: BigDecimal? = null,

        /** 大引け清算区分 */
        var generalContractType: GeneralContractType? = null,

        /** 市場区分 */
        var marketType: ExchangeType,

        /** 最良執行市場コード */
        var bestExecutionMarketType: ExchangeType? = null,

        /** 有効期限 */
        var expDateType: OrderExpDateType,

        /** 有効期限年月日 */
        var expDate: Date,

        /** 預り区分 */
        var depositType: DepositType,

        /** 注文条件 */
        var orderConditionType: OrderConditionType,

        /** 逆指値 */
        var triggerPrice: BigDecimal? = null,

        /** 逆指値条件 */
        var triggerCondType: TriggerConditionType? = null,

        /** 返済一括区分 */
        var batchType: MarginSettlementBatchType,

        /** 選択した返済対象建玉 */
        var selectedPositionIds: List<String>,

        /** （現金）買方注文可能額 */
        var orderEnableAmount: Long? = null,

        /** ＰＩＮ番号 */
        var pinNo: String? = null,

        /** 確認画面の返済情報 */
        var settlementOrderConfirmResult: SettlementOrderConfirmResult? = null,

        /** サーバ送信結果の返済情報 */
        var settlementOrderReceptionResult: SettlementOrderReceptionResult? = null

) : Model, Copyable<SettlementOrderInput>, TradeOrder {

    companion object {
        /**
         * As a const in the companion, this becomes a static field of the class, which is where
         * Java serialization looks for the stream version if the type is serializable through its
         * supertypes.
         */
        private const val serialVersionUID: Long = 1
    }

    /**
     * Assigns each of the 21 constructor properties to the target, null ones included, so a null
     * orderPrice here clears a target price of, say, 1500. The assignments copy references only,
     * so target and source then share the same Date, position-id list and result objects.
     */
    override fun copyTo(model: SettlementOrderInput) {
        model.stockCode = this.stockCode
        model.buySellType = this.buySellType
        model.orderQuantity = this.orderQuantity
        model.orderPriceType = this.orderPriceType
        model.orderExecCondType = this.orderExecCondType
        model.orderPrice = this.orderPrice
        model.generalContractType = this.generalContractType
        model.marketType = this.marketType
        model.bestExecutionMarketType = this.bestExecutionMarketType
        model.expDateType = this.expDateType
        // expDate is a mutable java.util.Date, so after the copy, calling setTime on either
        // instance's date changes both.
        model.expDate = this.expDate
        model.depositType = this.depositType
        model.orderConditionType = this.orderConditionType
        model.triggerPrice = this.triggerPrice
        model.triggerCondType = this.triggerCondType
        model.batchType = this.batchType
        // The list is shared, not duplicated, so if the underlying list is mutable, changes made
        // through it appear in both instances.
        model.selectedPositionIds = this.selectedPositionIds
        model.orderEnableAmount = this.orderEnableAmount
        model.pinNo = this.pinNo
        // Both result slots are overwritten as well, so a target holding a confirm result loses it
        // when this source's slot is null.
        model.settlementOrderConfirmResult = this.settlementOrderConfirmResult
        model.settlementOrderReceptionResult = this.settlementOrderReceptionResult
    }
}
