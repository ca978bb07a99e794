package jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign

import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateResult
import jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry.ForeignOrderStateHolder
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem

class ForeignOrderInquiryCellModel(val data: ForeignStockOrderStateResult,
): AssetOrderInquiryItem() {

    /**
     * Built once per model, so every bind of this item shares the same holder.
     */
    val holder = ForeignOrderStateHolder(data)

    /**
     * Code plus order number, e.g. "7203:0015", identifies the row across list updates. Two
     * results with the same pair count as one row.
     */
    override val diffIdentifier: Any get() = data.code + ":" + data.orderNo

}

/** The foreign order row under the name the order inquiry screen gives its cell model. */
typealias AssetForeignOrderInquiryCellModel = ForeignOrderInquiryCellModel

/** The card holder and its order, under the names the detail handlers read them by. */
val ForeignOrderInquiryCellModel.cardModel get() = holder
val ForeignOrderStateHolder.stockOrderState get() = data
