/*
 * Keeps the current order detail in a BehaviorSubject, so each new subscriber receives the latest
 * value, which may be empty.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import jp.ne.alravel.sasanqua.models.StockOrderDetail
import simplex.laguna.core.rx.RxOptional
import io.reactivex.subjects.BehaviorSubject

interface StockOrderDetailSource {
    val orderDetailSubject: BehaviorSubject<RxOptional<StockOrderDetail>>
}
