/*
 * Holds the news list and the loading flag as BehaviorSubjects. They start out empty and false,
 * and late subscribers get the latest value at once.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.news

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.NewsResult

class DomesticStockDetailNewsViewModel {
    val news = BehaviorSubject.createDefault<List<NewsResult>>(emptyList())
    val loading = BehaviorSubject.createDefault(false)
}
