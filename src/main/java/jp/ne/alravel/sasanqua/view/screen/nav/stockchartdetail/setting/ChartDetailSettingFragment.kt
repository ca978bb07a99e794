/*
 * Shows the chart indicator settings screen as a modal, wiring one view model into both the
 * presenter and the UI component. The presenter posts SettingModalRequest items to actionSubject.
 * While resumed, each request opens SelectIndicatorFragment under the modal id that was registered
 * in onCreate. The payload picked there comes back through that registered action and goes to
 * presenter.onIndicatorSelected. onCreate must run before onResume, so the id is set before any
 * modal opens.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.sasanqua.service.ChartIndicatorSettingService
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.modal.showModalWithCallback
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.selectindicator.SelectIndicatorFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.selectindicator.SelectedIndicatorPayload
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class ChartDetailSettingFragment :
    BaseModalFragment(),
    NavigationToolbarListener,
    FragmentViewBinder<ChartDetailSettingFragmentUI> {

    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var selectMainIndicatorActionModalId: String

    /**
     * A PublishSubject keeps no past items, so requests emitted while nothing is subscribed, such
     * as when the fragment is paused, are lost.
     */
    private val actionSubject = PublishSubject.create<SettingModalRequest>()
    /**
     * Lazy, so the presenter and the component get the same instance.
     */
    private val vm: IndicatorSettingsViewModel by lazy { IndicatorSettingsViewModel() }

    private val presenter by newInstance {
        ChartDetailSettingPresenter(
            kodein = kodein,
            service = ChartIndicatorSettingService(kodein),
            viewModel = vm,
            actionPublisher = actionSubject,
            router = findRouter(this@ChartDetailSettingFragment)?.bindRouter(this@ChartDetailSettingFragment)
        )
    }

    override val component: ChartDetailSettingFragmentUI by lazy { ChartDetailSettingFragmentUI(vm, presenter) }

    override fun onResume() {
        super.onResume()
        // Each indicator action opens the indicator picker as a modal
        actionSubject.subscribe { data ->
            findRouter(this)?.showModalWithCallback(
                SelectIndicatorFragment(),
                selectMainIndicatorActionModalId,
                mapOf(
                    "title" to data.title,
                    "selectedIndex" to data.selectedIndex,
                    "disabledList" to data.disabledIndicators,
                    "isMain" to data.isMain,
                    "sortOrder" to data.sortOrder
                )
            )
        }.addTo(onPauseDisposable)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the indicator picked in the modal on to the presenter
        this.selectMainIndicatorActionModalId = registerModalAction("ChartDetailSettingFragment:SELECT_INDICATOR_ACTION_MODAL_KEY") { state ->
            if (state !is ProjectSemiModalFragment.ModalState.PayloadState) return@registerModalAction
            // A payload of any other type is ignored.
            val payload = state.payload as? SelectedIndicatorPayload ?: return@registerModalAction
            presenter.onIndicatorSelected(payload.isMain, payload.sortOrder, payload.indicatorType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called before super.onCreateView builds the view, so the presenter is attached to the
        // fragment lifecycle first.
        presenter.observeViewLifecycle(lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
    }
}
