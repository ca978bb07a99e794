package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.View
import app.news.NewsReportConverter
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import tuple.DateFormatter

/*
 * The home "new card": the settlement and important-event list of the selected business day, and
 * the latest FINTOS news under it.
 */

/** The business day the settlement and event list is for, as shown in the card's header. */
fun HomeSettlementAndEventHolder.dateLabelText(context: Context): Observable<String> =
    selectedDateSubject.mapOptional {
        DateFormatter.format(
            DateFormatter.parse(it, context.getString(R.string.date_pattern_yyyymmdd_hyphen)),
            context.getString(R.string.date_pattern_yyyymd)
        )
    }.mapStringOrDefault(context.getString(R.string.date_format_yyyymd_default))

/** The release time of the news shown in the card footer. */
fun HomeFintosNewsViewModel.releaseTimeText(context: Context): Observable<String> =
    reportState.mapOptional { report ->
        DateFormatter.format(
            DateFormatter.parse(report?.dateTime, context.getString(R.string.date_pattern_yyyymmddhhmmss_hyphen)),
            context.getString(R.string.date_pattern_yyyymdhmm)
        )
    }.mapStringOrDefault("")

/** The title of the news shown in the card footer. */
fun HomeFintosNewsViewModel.newsTitleText(context: Context): Observable<String> =
    reportState.mapOptional { it?.title }.mapStringOrDefault(context.getString(R.string.empty_default))

/** A tap on the settlement and event list opens the important events (NewCardNoticeClickListener). */
internal fun HomeFragmentUI.newCardClick() = NewCardNoticeClickListener(this)(topView)

/** The settlement and event card's state. */
fun HomeViewModel.newCard() = noticeViewModel

/** The business day the card shows ("yyyy-MM-dd"), from which the important events are listed. */
fun HomeSettlementAndEventHolder.eventId() = selectedDateSubject

/** A tap on the news footer opens the news in the FINTOS detail screen. */
internal fun HomeFragmentUI.newCardFooterClick(view: View) {
    val report = vm.fintosNewsViewModel.reportState.value?.value ?: return
    val newsReport = NewsReportConverter(view.context).translate(listOf(report)).firstOrNull() ?: return
    presenter.router?.navigate("nav/fintos_detail", mapOf("report" to newsReport, "showModalHeader" to false))
}

/** Opens the important events and earnings dates of the days from the business day [eventId]. */
fun HomePresenter.showImportantEvent(eventId: String) {
    router?.showModal("modal/home_info/important_event", mapOf("currentDateTime" to "$eventId 00:00:00"))
}

/** Opens the latest FINTOS news of the home card. */
fun HomePresenter.showFintosDetail(context: Context) {
    router?.navigate("nav/fintos_detail", mapOf("showModalHeader" to false))
}
