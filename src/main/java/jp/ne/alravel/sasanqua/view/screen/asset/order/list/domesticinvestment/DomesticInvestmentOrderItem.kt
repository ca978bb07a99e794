package jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment

import jp.ne.alravel.sasanqua.models.InvestmentOrder
import jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment.InvestmentOrderHolder
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem

open class DomesticInvestmentOrderItem(data: InvestmentOrder) : AssetOrderInquiryItem() {

    val investmentOrder = data

    val cardModel = InvestmentOrderHolder(data)

    /**
     * Identity is the fund code plus the deposit type, so two orders sharing both count as the
     * same row.
     */
    override val diffIdentifier: Any
        get() = "${investmentOrder.code}:${investmentOrder.depositType}"
}

/** The fund order row under the name the order inquiry screen gives its cell model. */
typealias AssetDomesticInvestmentOrderInquiryCellModel = DomesticInvestmentOrderItem

/** The fund order shown on the card, under the name the screen reads it by. */
val InvestmentOrderHolder.fund get() = investmentOrder
val InvestmentOrderHolder.stock get() = investmentOrder
