/*
 * Handles a chosen margin sort type for the summary view. It first stores the type in the
 * presenter's marginSummarySortType subject. It then builds a sort tracking event tagged
 * MARGIN_HOLDING_SUMMARY and passes it to uiFormatter.trackEventWhenReady.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.view.utils.marginHoldingSortEvent
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional

internal class SecondarySortTrackObserver(private val presenter: MarginHoldingPresenter) : (RxOptional<out MarginSortType>) -> Unit {
    override fun invoke(optional: RxOptional<out MarginSortType>) {

        // An empty optional skips both the store and the tracking event, so nothing is recorded.
        optional.value?.let { marginSortType ->
            presenter.applicationPropertyRepositoryOf
                    .marginSummarySortType.onNext(marginSortType)

            // Resolved lazily through the presenter's Kodein, on first read inside the event
            // builder call.
            val appContext: Context by presenter.instance()

            // トラックコード送信
            val event = TrackingEvent.marginHoldingSortEvent(
                    appContext,
                    MarginHoldingType.MARGIN_HOLDING_SUMMARY,
                    marginSortType
            )

            presenter.uiFormatter.trackEventWhenReady(event)
        }
    }
}
