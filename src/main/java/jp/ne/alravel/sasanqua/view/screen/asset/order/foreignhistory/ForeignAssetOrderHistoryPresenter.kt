/*
 * Turns the raw history passed to the screen into OrderHistoryItem values and publishes them to
 * the view model. The fragment calls observeViewLifecycle, which registers an effect on the view
 * lifecycle, and that effect calls publishHistory with the same list and execution type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreignhistory

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateHistoryResult
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.rx.useEffect

class ForeignAssetOrderHistoryPresenter(
    override val kodein: Kodein,
    private val vm: ForeignAssetOrderHistoryViewModel,
) : KodeinAware {

    private val context: Context by instance()

    /**
     * A null history publishes an empty list, so subscribers still receive a value. Every item is
     * built with the same execution type, because the type belongs to the order, not to each
     * history entry.
     */
    fun publishHistory(
        history: List<ForeignStockOrderStateHistoryResult>?,
        executionType: ExecutionType?,
    ) {

        vm.historySubject.onNext(
            history?.map {

                OrderHistoryItem(it, executionType, context)

            } ?: listOf()
        )

    }

    fun observeViewLifecycle(
        lifecycle: Lifecycle,
        historyList: List<ForeignStockOrderStateHistoryResult>?,
        executionType: ExecutionType?,
    ) {
        // The effect only publishes. It returns a new, empty CompositeDisposable because it
        // creates no subscription that would need disposing.
        lifecycle.useEffect(
            {

                publishHistory(historyList, executionType)

                CompositeDisposable()
            },
            listOf()
        )
    }

}
