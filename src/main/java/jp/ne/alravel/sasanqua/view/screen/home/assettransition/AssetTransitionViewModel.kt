/*
 * Holds the asset-transition screen state as Rx streams. transitionData and isRequestSucceed are
 * subjects fed from outside. The visibility flag, the first bar month and the chart data are all
 * derived from them and recompute on each emission. highlightedEntry holds the chart entry the
 * user selected. The value and date texts are built from the TransitionDepositDetail that
 * buildBarChartData stored as that entry's data.
 */
package jp.ne.alravel.sasanqua.view.screen.home.assettransition

import android.content.Context
import android.text.SpannableStringBuilder
import com.github.mikephil.charting.data.Entry as ChartEntry
import chartstyle.StyledChartData
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.models.TransitionDepositDetail
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DateFormatter
import java.util.Date

@RxStateful
class AssetTransitionViewModel {

    @field:RxState
    val transitionData: BehaviorSubject<List<TransitionDepositDetail>> = createListSubject(emptyList())

    @field:RxState
    val isRequestSucceed: BehaviorSubject<Boolean> = createBooleanSubject()

    /**
     * combineLatest emits only after both subjects have a value. Contents show only when the
     * request succeeded and at least one detail exists.
     */
    val showContents: Observable<Boolean> =
        Observable.combineLatest(isRequestSucceed, transitionData, BiFunction { isRequestSucceed, transitionData ->
            isRequestSucceed && transitionData.isNotEmpty()
        })

    val highlightedEntry = createOptionalSubject<ChartEntry>()
    /**
     * Emits true while an entry is selected and false once the selection is cleared.
     */
    val highlighted: Observable<Boolean> = highlightedEntry.map { it.value != null }

    // bar-chartの最初のbarに対応する月
    val firstBarMonth: Observable<RxOptional<Date>> = transitionData.map { transitionData ->
        RxOptional(transitionData.getFirstBarMonth())
    }

    // bar-chartのデータ
    val barChartData: Observable<StyledChartData> =
        Observable.combineLatest(transitionData, firstBarMonth, BiFunction { transitionData, firstBarMonth ->
            transitionData.buildBarChartData(firstBarMonth.value)
        })

    // フォーマットしたchart上で選択されている時点のtotalValue
    fun highlightedFormattedValue(context: Context): Observable<CharSequence> =
        highlightedEntry.mapOptional {
            // When nothing is selected or the entry carries no detail, the result becomes null and
            // is then emitted as an empty string.
            val detail = it?.data as? TransitionDepositDetail ?: return@mapOptional null
            // The total is formatted with zero fraction digits. A null result from formatting also
            // leads to empty text.
            val text = FixedFractionDecimal.format(detail.totalValue, 0) ?: return@mapOptional null
            val spannable = SpannableStringBuilder()
            // The theme text color is resolved from the given context on every emission.
            val color = context.getColorFromTheme(R.attr.lg_color_text)
            // Appends the amount in primary style, followed by the yen unit in secondary style,
            // both in the same color.
            spannable.appendPrimaryStyledText(text, color)
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, 0.75f)
        }.map { it.value ?: "" }

    // chart上で選択されている時点の年月の文字列
    val highlightedFormattedDate: Observable<String>
        get() = highlightedEntry.mapOptional {
            // No selection or no entry data yields an empty string through mapStringOrDefault.
            val data = it?.data ?: return@mapOptional null
            // A baseMonth such as 202403 is re-rendered as 2024/3.
            val detail = data as TransitionDepositDetail?
            DateFormatter.format(DateFormatter.parse(detail?.baseMonth, "yyyyMM"), "yyyy/M")
        }.mapStringOrDefault("")
}
