/*
 * Shows the last-week screen of a modal weekly letter, wiring a view model, a UI component and a
 * presenter that are created lazily on first use. When created, the fragment reads a user name and
 * display date from the router arguments, passes them to the presenter and selects the first tab.
 * The presenter follows the view lifecycle and waits for layout once the view exists. While
 * resumed, each later tab change sends an analytics event, and that subscription is dropped on
 * pause.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import java.lang.ref.WeakReference
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.tradeOrderStateSubTabEvent
import org.kodein.di.generic.instance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class WeeklyLetterLastWeekFragment : BaseModalFragment(),
    FragmentViewBinder<WeeklyLetterLastWeekFragmentUI>, NavigationToolbarListener {

    private val viewModel: WeeklyLetterLastWeekViewModel by lazy {
        WeeklyLetterLastWeekViewModel(kodein)
    }

    /**
     * The width passed in is the x of the activity size. Building this also builds the presenter
     * and view model through their own lazy delegates.
     */
    override val component: WeeklyLetterLastWeekFragmentUI by lazy {
        WeeklyLetterLastWeekFragmentUI(viewModel, presenter, getActivitySize().x)
    }

    private val trackingUtil: AnalyticsTracker by instance()

    /**
     * First used in onCreate, so context and the router lookups resolve then, not at construction.
     * The fragment fills two constructor slots.
     */
    private val presenter: WeeklyLetterLastWeekPresenter by lazy {
        WeeklyLetterLastWeekPresenter(
            context,
            viewModel,
            this,
            this,
            findRouter()?.bindRouter(this),
            parentFragmentManager,
            findRouter()?.dialogManager,
            kodein,
            createUrlOpener()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before the superclass builds the view, so the presenter observes the whole
        // view lifecycle.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.waitForLayout()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Weak, so the view model does not keep the fragment alive.
        viewModel.fragmentReference = WeakReference(this)
        // router parameters arrive as a serialized map under "lgRouterParam"
        val userName = if (Build.VERSION.SDK_INT >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("userName") as? String
        } else {
            // Below API 33 only the untyped overload exists.
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("userName") as? String
        }
        // A missing map or entry of another type gives null through the safe casts instead of
        // throwing.
        val displayDate = if (Build.VERSION.SDK_INT >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("displayDate") as? WeeklyLetterDateResult
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("displayDate") as? WeeklyLetterDateResult
        }
        // Either value may be null here.
        presenter.updateUserInfo(userName, displayDate)
        // Starts on the first tab. The skip in onResume drops this value when it is replayed.
        viewModel.activeOrdersVM.selectionVM.select(0)
    }

    override fun onResume() {
        super.onResume()
        // A new subscription is made on every resume. onPauseDisposable ends it, so subscriptions
        // never pile up.
        viewModel.activeOrdersVM.selectionVM.selectedItem
            .skip(1) // ignore the selection emitted on subscription
            .subscribe { optional ->
                val orderStateForTab = optional.value
                // A detached fragment has no context, so the event is skipped.
                val context = context ?: return@subscribe
                // An empty selection sends no event.
                if (orderStateForTab != null) {
                    trackingUtil.trackEventWhenReady(
                        TrackingEvent.tradeOrderStateSubTabEvent(context, orderStateForTab)
                    )
                }
            }
            .addTo(onPauseDisposable)
    }
}
