/*
 * Turns settlement analysis content into display state for a stock detail screen. Callers push
 * content into analysisContent, set received once data arrives, and toggle the three loading
 * subjects. Derived streams then expose the two HTML bodies, whether each is visible, a combined
 * loading flag, and whether to show the empty message or the settlement point section.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.settlementpoint

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.SettlementPerformanceAnalysisContent
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanBehaviorSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.optionalBehaviorSubjectOf
import simplex.laguna.core.rx.unwrapOptional

class DomesticStockDetailSettlementPointViewModel {
    val analysisContent: BehaviorSubject<RxOptional<SettlementPerformanceAnalysisContent>> = optionalBehaviorSubjectOf(
        null
    )
    val received: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    // '#' is percent-encoded as %23 in the HTML
    val resultAnalysisHtml = analysisContent.mapOptional {
        val html = it?.resultAnalysisHtml
        // Null or empty HTML maps to null, so that section counts as absent; for example, an empty
        // string makes isResultAnalysisVisible emit false.
        if (html.isNullOrEmpty()) null else html.replace("#", "%23")
    }
    val forecastAnalysisHtml = analysisContent.mapOptional {
        val html = it?.forecastAnalysisHtml
        if (html.isNullOrEmpty()) null else html.replace("#", "%23")
    }
    val isResultAnalysisVisible = resultAnalysisHtml.mapOptional{ value -> value != null}.unwrapOptional()
    val isForecastAnalysisVisible = forecastAnalysisHtml.mapOptional {value -> value !=null}. unwrapOptional()
    val resultLoading = booleanBehaviorSubject()
    val forecastLoading = booleanBehaviorSubject()
    val contentLoading = booleanBehaviorSubject()
    /**
     * Reports loading while any of the three flags is true; combineLatest emits only once all
     * three have a value.
     */
    var isLoading: Observable<Boolean> = Observable.combineLatest(resultLoading, forecastLoading, contentLoading) {
            first, second, third -> first || second || third
    }
        private set

    /**
     * Until received is true, both this and isSettlementPointVisible emit false; afterwards
     * exactly one is true, since each is the other's negation.
     */
    var isEmptyMessageVisible: Observable<Boolean> = Observable.combineLatest(received, isResultAnalysisVisible, isForecastAnalysisVisible){
            isReceived, isResultAnalysisVisible, isForecastAnalysisVisible -> if(!isReceived) false else !isResultAnalysisVisible && !isForecastAnalysisVisible
    }
        private set

    var isSettlementPointVisible: Observable<Boolean> = Observable.combineLatest(received, isResultAnalysisVisible, isForecastAnalysisVisible){
            isReceived, isResultAnalysisVisible, isForecastAnalysisVisible -> if(!isReceived) false else isResultAnalysisVisible || isForecastAnalysisVisible
    }
        private set
}
