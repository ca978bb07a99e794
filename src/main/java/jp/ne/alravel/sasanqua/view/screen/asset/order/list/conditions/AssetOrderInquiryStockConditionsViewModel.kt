/*
 * Holds the order inquiry list's refinement condition and sort order as BehaviorSubjects, so
 * subscribers get the current value at once, starting from a default OrderStockSearchCondition and
 * ORDER_DATE_ASC. diffIdentifier is the class's simple name, so any two instances count as the
 * same list item. The extensions below expose isDefault as a property and give the condition cells
 * call-form and renamed accessors.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem
import simplex.laguna.core.rx.RxOptional

/**
 * 注文照会のリスト表示中必要な情報を保持するViewModel
 */
class AssetOrderInquiryStockConditionsViewModel : AssetOrderInquiryItem() {

    /** 絞込の検索条件 */
    val searchCondition: BehaviorSubject<OrderStockSearchCondition> = BehaviorSubject.createDefault(OrderStockSearchCondition())

    /** ソート [OrderInquiryDomesticInvestmentSortType] */
    val sortType = BehaviorSubject.createDefault(RxOptional<OrderInquiryDomesticInvestmentSortType>(OrderInquiryDomesticInvestmentSortType.ORDER_DATE_ASC))

    /**
     * データが一致するかの一意な判断に用いる
     */
    override val diffIdentifier: Any get() = this@AssetOrderInquiryStockConditionsViewModel.javaClass.simpleName
}

// The condition cells read these in call form or under other names.
val OrderStockSearchCondition.isDefault: Boolean get() = isDefault()
/**
 * These return the refinementIcon property's observable, which emits SS_NON_REFINEMENT while the
 * condition isDefault and SS_REFINEMENT otherwise.
 */
fun DomesticOrderConditions.refinementIcon() = refinementIcon
fun MarginOrderConditions.refinementIcon() = refinementIcon
fun ForeignOrderConditions.refinementIcon() = refinementIcon
val DomesticOrderConditions.sortTypePicker get() = sortTypeSubject
val MarginOrderConditions.sortTypePicker get() = sortTypeSubject
val ForeignOrderConditions.sortTypePicker get() = sortTypeSubject
val AssetOrderInquiryStockConditionsViewModel.sortTypePicker get() = sortType
