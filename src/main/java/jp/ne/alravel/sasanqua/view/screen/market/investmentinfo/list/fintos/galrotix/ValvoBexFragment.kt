/*
 * Shows the GalroTix list by wiring a view model, a presenter and a bound UI, and records a
 * tracked screen view for the selected display type. The view model is saved into the
 * instance-state bundle and restored from it in onCreate. A RecyclerViewPosition keeps the list's
 * scroll position across view recreation and state saving. The presenter and UI are created
 * lazily, so their first use in createView builds them.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.MarketReportViewType
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.jetbrains.anko.AnkoContext as UiContext
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import app.util.getLocalizedName

class ValvoBexFragment :
    BaseFragment(),
    FragmentViewBinder<ValvoBexUI> {
    val vm by newInstance { ValvoBexViewModel(kodein) }
    private var scrollView: RecyclerView? = null
    /**
     * Built lazily; the router binding is null when findRouter finds no router.
     */
    val presenter by lazy { ValvoBexPresenter(this, kodein, vm, findRouter()?.bindRouter(this)) }
    override val component by lazy { ValvoBexUI(presenter, vm) }
    private var recyclerPosition = RecyclerViewPosition()
    private val trackingUtil: TrackingUtil by instance()

    override fun createView(ui: UiContext<Fragment>): View {
        // Ties the presenter to the view lifecycle before the view is bound, not to the fragment's
        // whole lifetime.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super<FragmentViewBinder>.bindView(ui)
    }

    override fun onResume() {
        super.onResume()
        // 表示タイプごとに screen トラッキング
        vm.viewTypeSelectModel.selectedItem.subscribe {
            it.value?.let { mark ->
                updateTitle(mark)
            }
        }.addTo(onPauseDisposable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read in onCreate, or the view model state is not restored.
        outState.putBundle("INSTANCE_STATE_VM_KEY", vm.saveInstanceState())
        recyclerPosition.saveState(outState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = view.findViewById<RecyclerView>(R.id.fintos_analyst_reports_scroll_view).apply {
            this?.setLayoutChangeCallback(recyclerPosition.createLayoutChangeListener())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The position is read before the reference is cleared, so the next view can restore it
        // through the layout change listener set in onViewCreated.
        recyclerPosition.updatePosition(scrollView)
        scrollView = null
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm)

        savedInstanceState?.getBundle("INSTANCE_STATE_VM_KEY")?.let {
            vm.restoreInstanceState(it)
        }
        recyclerPosition.restoreState(savedInstanceState)
    }

    /**
     * 表示タイプに応じた screen トラッキング
     * @param viewType 表示タイプ
     */
    private fun updateTitle(viewType: MarketReportViewType) {
        // Returns without tracking when the fragment has no context, since the localized name
        // needs one.
        val ct = context ?: return
        trackingUtil.trackScreenView(viewType.getLocalizedName(ct), this::class.java.simpleName)
    }
}
