/*
 * Maps history results into rows and publishes them to the view model's items subject from an
 * effect registered on the given lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.history

import android.content.Context
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.models.StockOrderStateHistoryResult
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.rx.useEffect
import io.reactivex.disposables.CompositeDisposable

class AssetOrderHistoryPresenter(
    override val kodein: Kodein,
    private val viewModel: AssetOrderHistoryViewModel
) : KodeinAware {
    private val context by instance<Context>()

    fun publishItems(histories: List<StockOrderStateHistoryResult>?) {
        // A null list still publishes, as an empty list.
        viewModel.items.onNext(histories.orEmpty().map {
            AssetOrderHistoryItem.Factory.create(it, context)
        })
    }

    fun observeViewLifecycle(
        lifecycle: Lifecycle,
        param: List<StockOrderStateHistoryResult>?
    ) {
        // The effect returns an empty CompositeDisposable, so it holds nothing to release.
        // emptyList() is the dependency list given to useEffect.
        lifecycle.useEffect({
            publishItems(param)
            CompositeDisposable()
        }, emptyList())
    }
}
