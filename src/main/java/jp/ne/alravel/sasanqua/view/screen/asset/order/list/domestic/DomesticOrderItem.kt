package jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic

import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.view.components.card.orderInquiry.StockOrderStateHolder
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem

open class DomesticOrderItem(data: StockOrderStateResult) : AssetOrderInquiryItem() {

    val stockOrderState = data

    val cardModel = StockOrderStateHolder(data)

    /**
     * Identity is the code plus the deposit type, so two orders sharing both count as the same
     * row.
     */
    override val diffIdentifier: Any
        get() = "${stockOrderState.code}:${stockOrderState.depositType}"

}

/** The order row under the name the order inquiry screen gives its cell model. */
typealias AssetDomesticOrderInquiryCellModel = DomesticOrderItem
