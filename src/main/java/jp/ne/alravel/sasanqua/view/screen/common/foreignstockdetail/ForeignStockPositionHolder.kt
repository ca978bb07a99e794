/*
 * Holds the latest foreign stock position result as an observable state that starts out empty,
 * with no value.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.ForeignStockPositionResultV2
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject

@RxStateful
class ForeignStockPositionHolder {
    /**
     * Being a BehaviorSubject, it replays the current optional, empty or filled, to each new
     * subscriber.
     */
    @RxState
    val positions: BehaviorSubject<RxOptional<ForeignStockPositionResultV2>> = createOptionalSubject(null)
}
