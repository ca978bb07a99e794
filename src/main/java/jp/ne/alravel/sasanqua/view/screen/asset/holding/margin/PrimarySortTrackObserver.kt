/*
 * Handles a chosen margin sort type for the holding list. It first stores the type in the
 * presenter's marginSortType subject. It then builds a sort tracking event tagged
 * MARGIN_HOLDING_LIST and passes it to uiFormatter.trackEventWhenReady. The class implements a
 * function type, so it fits wherever such a handler is expected.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.view.utils.marginHoldingSortEvent
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional

internal class PrimarySortTrackObserver(private val presenter: MarginHoldingPresenter) : (RxOptional<out MarginSortType>) -> Unit {
    override fun invoke(optional: RxOptional<out MarginSortType>) {

        // An empty optional skips both the store and the tracking event.
        optional.value?.let { marginSortType ->
            presenter.applicationPropertyRepositoryOf
                    .marginSortType.onNext(marginSortType)

            // Delegated property: the Context is resolved through the presenter's Kodein when
            // first read, which is inside the event builder call.
            val appContext: Context by presenter.instance()

            // トラックコード送信
            val event = TrackingEvent.marginHoldingSortEvent(
                    appContext,
                    MarginHoldingType.MARGIN_HOLDING_LIST,
                    marginSortType
            )

            presenter.uiFormatter.trackEventWhenReady(event)
        }
    }
}
