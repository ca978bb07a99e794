/*
 * Holds the domestic order list's search condition and sort choice as a list item. Each value sits
 * in a BehaviorSubject, which replays its latest value to every new subscriber.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem
import simplex.laguna.core.rx.RxOptional

/**
 * 注文一覧 内部配置用Item
 *
 * 国内個別
 */
class DomesticOrderConditions : AssetOrderInquiryItem() {
    val conditionSubject = BehaviorSubject.createDefault(OrderStockSearchCondition())

    /**
     * Starts with a present ORDER_DATE_DESC value, so a subscriber sees a sort before any choice
     * is made.
     */
    val sortTypeSubject =
        BehaviorSubject.createDefault<RxOptional<OrderInquiryDomesticStockSortType>>(
            RxOptional(OrderInquiryDomesticStockSortType.ORDER_DATE_DESC)
        )

    /**
     * Every instance of this class gives the same identifier, its simple class name.
     */
    override val diffIdentifier: Any
        get() = this::class.java.simpleName
}
