/*
 * Turns a holding inquiry result into the parameter object that opens the foreign stock sell order
 * screen. The code, deposit type and the amounts are taken straight from the holding.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.ForeignStockHoldingResult
import jp.ne.alravel.sasanqua.models.SsoParamForForeignSellOrder

/*
 * 保有照会結果から 外国株式売付画面起動用のパラメータを生成します。
 * @return 外国株式売付画面起動用のパラメータ [SsoParamForForeignSellOrder]
 */
fun ForeignStockHoldingResult.toSellOrderEntrySsoParam(): SsoParamForForeignSellOrder {
    // Arguments are passed by position, so their order must match the order of
    // SsoParamForForeignSellOrder's constructor parameters.
    return SsoParamForForeignSellOrder(this.code,
                                       this.depositType,
                                       this.orderAmount,
                                       this.positionAmount,
                                       this.sellablePositionAmount,
                                       this.sellablePositionAmountFractional)
}
