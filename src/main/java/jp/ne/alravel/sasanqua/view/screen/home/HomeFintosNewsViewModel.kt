/*
 * Holds the latest report result and derives from it whether the news section is visible.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.ReportResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional

@RxStateful
class HomeFintosNewsViewModel {

    /**
     * Starts out holding null, so visible first reflects that no report is present.
     */
    @RxState
    val reportState: BehaviorSubject<RxOptional<ReportResult>> = createOptionalSubject(null)

    /**
     * The mapping tests the held report for null, and mapBooleanOrDefault turns that into the
     * visibility flag.
     */
    val visible = reportState.mapOptional { result -> result != null }
        .mapBooleanOrDefault()
}
