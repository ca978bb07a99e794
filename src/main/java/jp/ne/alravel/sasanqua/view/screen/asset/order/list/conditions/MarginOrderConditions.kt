/*
 * Holds the margin order list's search condition and sort choice as a list item. Each value sits
 * in a BehaviorSubject that replays its latest value.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem
import simplex.laguna.core.rx.RxOptional

/**
 * 注文一覧 内部配置用Item
 *
 * 信用
 */
class MarginOrderConditions : AssetOrderInquiryItem() {
    val conditionSubject = BehaviorSubject.createDefault(OrderStockSearchCondition())

    /**
     * This list starts at ORDER_DATE_ASC, unlike the domestic list, which starts descending.
     */
    val sortTypeSubject =
        BehaviorSubject.createDefault<RxOptional<OrderInquiryMarginStockSortType>>(
            RxOptional(OrderInquiryMarginStockSortType.ORDER_DATE_ASC)
        )

    /**
     * Every instance of this class gives the same identifier, its simple class name.
     */
    override val diffIdentifier: Any
        get() = this::class.java.simpleName
}
