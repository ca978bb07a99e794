/*
 * Shows a modal screen with the state history of a foreign stock order. onCreateView takes the
 * history list and the execution type out of the router parameter map in the fragment arguments
 * and passes both to the presenter. The presenter turns them into display items and pushes them
 * into the view model's subject. The UI component reads that subject. The fragment creates the
 * view model and hands the same instance to both the presenter and the component, so the items
 * published by one are the ones the other shows.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreignhistory

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateHistoryResult
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance

class ForeignAssetOrderHistoryFragment : BaseModalFragment(),
    FragmentViewBinder<ForeignAssetOrderHistoryUI> {

    /**
     * Created by the fragment so that presenter and component share this one instance.
     */
    private val vm: ForeignAssetOrderHistoryViewModel by newInstance { ForeignAssetOrderHistoryViewModel(kodein) }

    private val presenter: ForeignAssetOrderHistoryPresenter by newInstance {
        ForeignAssetOrderHistoryPresenter(kodein, vm)
    }

    /**
     * Lazy, so it is only built when the base class first asks for the component, after the view
     * model exists.
     */
    override val component: ForeignAssetOrderHistoryUI by lazy { ForeignAssetOrderHistoryUI(vm) }

    override val screenName: String?
        get() = context?.getString(R.string.foreign_asset_order_inquiry_history_screen_name)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Android 13 (TIRAMISU) and later use the typed getSerializable overload, and older
        // versions use the untyped one. Both branches read the same key and the same entry.
        val sdkInt = Build.VERSION.SDK_INT

        // Router parameters arrive as a serialized map stored under "lgRouterParam".
        val historyList = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("foreignStockOrderStateHistoryResult") as? List<ForeignStockOrderStateHistoryResult>
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("foreignStockOrderStateHistoryResult") as? List<ForeignStockOrderStateHistoryResult>
        }

        // Reads the map a second time for the execution type. If the key is missing or the value
        // has another type, the safe casts give null rather than throwing, and the presenter and
        // formatters accept that null.
        val executionType = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("executionType") as? ExecutionType
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("executionType") as? ExecutionType
        }

        // Hands the values over with the view lifecycle, so publishing is tied to this view rather
        // than to the fragment instance.
        presenter.observeViewLifecycle(
            viewLifecycleOwner.lifecycle,
            historyList,
            executionType,
        )

        return super.onCreateView(inflater, container, savedInstanceState)

    }

}
