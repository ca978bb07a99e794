/*
 * Holds reactive state for a foreign stock screen as BehaviorSubjects of optional values, each
 * replaying its latest value to new subscribers. The order result and price info subjects are
 * seeded with null, and the code stream is derived from the price info subject.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ForeignStockForOrderResult
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.newOptionalSubject
import io.reactivex.Observable

@RxStateful
class ForeignStockViewModel {

    @RxState
    val interval: BehaviorSubject<RxOptional<IntervalType>> = newOptionalSubject()

    val orderResultSubject: BehaviorSubject<RxOptional<ForeignStockForOrderResult>> = createOptionalSubject(null)

    /**
     * 対象の銘柄情報
     */
    val priceInfoSubject: BehaviorSubject<RxOptional<ForeignStockPriceInfo>> = createOptionalSubject(null)

    /**
     * 銘柄情報から得られる銘柄コード
     */
    val code: Observable<RxOptional<String>> = priceInfoSubject
            .distinctUntilChanged()
            .mapOptional { it?.code }
}
