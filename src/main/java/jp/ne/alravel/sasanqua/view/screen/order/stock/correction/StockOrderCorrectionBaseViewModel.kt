/*
 * Base view model for stock order correction screens. It keeps the order detail being corrected in
 * an optional Rx subject that starts empty, and it reports the CORRECTION view type. It also works
 * out the stock code with exchange from whichever detail is current.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import android.content.Context
import jp.ne.alravel.sasanqua.enums.CorrectionDisplayType
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.extensions.quickCode
import jp.ne.alravel.sasanqua.view.screen.order.common.StockOrderDetailSource
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewModel
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.views.EnumSelectViewModel

abstract class StockOrderCorrectionBaseViewModel(context: Context) : StockOrderViewModel(context), StockOrderDetailSource {
    @field:RxState
    override val orderDetailSubject = createOptionalSubject<StockOrderDetail>(null)
    /**
     * Returns the same subject, not a snapshot, so callers see later changes too.
     */
    val orderDetail get() = orderDetailSubject

    override val viewType: OrderViewType
        get() = OrderViewType.CORRECTION

    @field:RxState
    val displayTypeSelect = EnumSelectViewModel<CorrectionDisplayType>(emptyArray())

    /**
     * Worked out again on each read from the current value, so it stays null until a detail is
     * published.
     */
    override val stockCodeWithExchange: String? get() = orderDetailSubject.currentOptionalValue()?.quickCode()
}
