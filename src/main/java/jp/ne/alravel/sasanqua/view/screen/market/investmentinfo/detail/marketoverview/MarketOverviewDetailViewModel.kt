/*
 * Holds the Rx state for the market overview detail screen. The presenter pushes a report into
 * newsReportSubject, and the title, content and date texts are derived from it. Each text maps a
 * missing value through mapStringOrDefault and drops repeated equal strings.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.marketoverview

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockSheetViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import io.reactivex.Observable

class MarketOverviewDetailViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {
  override val applicationPropertyRepository : ApplicationPropertyRepository by instance()
  /**
   * True only when neither isSo() nor isCorporateOrRsOrEmployee() holds. It is computed once when
   * the view model is built, so later property changes are not reflected.
   */
  val isEmpty: Boolean = !isSo() && !isCorporateOrRsOrEmployee()
  val newsReportSubject: BehaviorSubject<RxOptional<NewsReport>> = createOptionalSubject()
  val relatedStockSheetViewModel = RelatedStockSheetViewModel()

  val titleText: Observable<String> = newsReportSubject.mapOptional {
    it?.title
  }.mapStringOrDefault().distinctUntilChanged()

  val contentText: Observable<String> = newsReportSubject.mapOptional {
    it?.content
  }.mapStringOrDefault().distinctUntilChanged()

  val showModalHeaderSubject: BehaviorSubject<Boolean> = createBooleanSubject(false)

  /**
   * Takes a Context for date formatting and builds a new Observable chain on each call.
   */
  fun dateText(context: Context): Observable<String> {
    return newsReportSubject.mapOptional {
      it?.dateTime?.toMonthDayHourMinuteString(context)
    }.mapStringOrDefault().distinctUntilChanged()
  }
}
