/*
 * Derives display streams and strings from the ViewModel's state. settlementObservable and
 * existMoreSettlementsButton read a list subject, and settlementObservable also reads one of the
 * two expansion flags to trim the list. The title and key helpers turn a flag into text, and the
 * top-level functions forward to these helpers.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import tuple.DateFormatter
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.SettlementType
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.list.SettlementResultFormatter
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asUiStream
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.requireValue
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Emits again whenever the list or the matching flag changes. With the flag true the whole list
 * passes, and otherwise only its first five items pass; for eight items and a false flag, five are
 * shown, and a null list stays null.
 */
fun WeeklyLetterNextWeekViewModel.settlementObservable(dataObj: BehaviorSubject<RxOptional<List<SettlementResultFormatter>>>, settlementType: SettlementType): Observable<RxOptional<List<SettlementResultFormatter>>> = when(settlementType) {
    SettlementType.HOLDING ->  {
        Observable.combineLatest(dataObj, displayAll, BiFunction({ t1, t2 ->
            if (t2) RxOptional(t1.value) else RxOptional(t1.value?.take( 5 ))
        }))
    }
    SettlementType.FAVORITE ->  {
        Observable.combineLatest(dataObj, favoriteExpanded, BiFunction({ t1, t2 ->
            if (t2) RxOptional(t1.value) else RxOptional(t1.value?.take( 5 ))
        }))
    }
}

/**
 * Decides whether a more button is needed. Eight items give true, while exactly five items, or a
 * null list counted as zero, give false; this matches the limit of five used in
 * settlementObservable.
 */
internal fun WeeklyLetterNextWeekViewModel.existMoreSettlementsButton(data: BehaviorSubject<RxOptional<List<SettlementResultFormatter>>>): Observable<Boolean> =
    data.mapOptional(){
        val size = it?.size ?: 0
        size > 5
    }.asUiStream()

/**
 * Reads the date as yyyy-MM-dd and reformats it with the month-day pattern resource; when
 * formatting yields null, the default label string is returned instead.
 */
internal fun WeeklyLetterNextWeekViewModel.formatSettlementDate(date: String?, context: Context): String {
    val dateDate = DateFormatter.parse(date, "yyyy-MM-dd")
    return DateFormatter.format(
            dateDate,
            context.getString(R.string.date_pattern_md)
    ) ?: context.getString(R.string.label_format_default)
}

/**
 * Returns a plain key, not a stream, so it reflects the flag only at call time: true gives
 * SS_CLOSE and false gives SS_OPEN.
 */
internal fun WeeklyLetterNextWeekViewModel.toggleLabelKey(isDisplayAll: BehaviorSubject<Boolean>): String =
    if (isDisplayAll.requireValue()) "SS_CLOSE" else "SS_OPEN"

internal fun WeeklyLetterNextWeekViewModel.displayAllButtonTitle(isDisplayAll: BehaviorSubject<Boolean>, context: Context): Observable<String> {
    val closeTxt = context.getString(R.string.weeklyLetter_button_close)
    val moreTxt = context.getString(R.string.weeklyLetter_button_more_settlement)
    return isDisplayAll.formatBoolean(closeTxt, moreTxt)
}

// The helpers above under the names the screen builds with.
internal fun weeklyLetterLabel(vm: WeeklyLetterNextWeekViewModel, date: String?, context: Context) =
    vm.formatSettlementDate(date, context)

internal fun weeklyLetterSettlements(
    vm: WeeklyLetterNextWeekViewModel,
    data: BehaviorSubject<RxOptional<List<SettlementResultFormatter>>>,
    type: SettlementType
) = vm.settlementObservable(data, type)

internal fun weeklyLetterMoreSettlements(vm: WeeklyLetterNextWeekViewModel, isDisplayAll: BehaviorSubject<Boolean>, context: Context) =
    vm.displayAllButtonTitle(isDisplayAll, context)

internal fun weeklyLetterMoreText(vm: WeeklyLetterNextWeekViewModel, isDisplayAll: BehaviorSubject<Boolean>) =
    vm.toggleLabelKey(isDisplayAll)

internal fun WeeklyLetterNextWeekViewModel.weeklyLetterExistMore(data: BehaviorSubject<RxOptional<List<SettlementResultFormatter>>>) =
    existMoreSettlementsButton(data)
