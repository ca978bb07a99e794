/*
 * Derives section visibility for the list screen from the cell models and a placeholder flag. Both
 * are BehaviorSubjects with defaults, so the combined streams emit as soon as they are subscribed.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.base

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import app.news.NewsItemViewModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional

abstract class BaseInvestmentInfoListViewModel {
    val cellModels: BehaviorSubject<List<NewsItemViewModel>> = BehaviorSubject.createDefault(emptyList())

    /** プレースホルダーの表示可否 */
    val enableEmptyView: BehaviorSubject<Boolean> = createBooleanSubject(false)

    /**
     * Wrapped because RxJava 2 streams cannot carry null, which firstOrNull returns for an empty
     * list.
     */
    private val firstCellModel: Observable<RxOptional<NewsItemViewModel>> = cellModels.map { RxOptional(it.firstOrNull()) }

    private val existTopReport: Observable<Boolean> = firstCellModel.mapOptional { it != null }.mapBooleanOrDefault()

    /**
     * Example: flag true with two cells gives content true and empty state false; flag true with
     * no cells flips both; flag false hides both.
     */
    val showContent: Observable<Boolean> = Observable.combineLatest(enableEmptyView, existTopReport, BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> t1 && t2 })
    val showEmptyState: Observable<Boolean> = Observable.combineLatest(enableEmptyView, existTopReport, BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> t1 && !t2 })
}
