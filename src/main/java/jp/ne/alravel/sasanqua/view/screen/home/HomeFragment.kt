/*
 * Runs the home tab screen by lazily building a view model, a presenter, a UI, a post-login notice
 * sequence and message receivers, most of them sharing the fragment's kodein container and a
 * router binding. onCreate registers the view model and restores the rx and session state.
 * onCreateView then ties the message receivers and the notice sequence to view-scoped disposables
 * before the base class builds the view. onStart installs an edge-swipe handler that asks the
 * presenter to open the menu, and onResume flushes pending global messages.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import io.reactivex.disposables.SerialDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.messaging.util.ShowMessageReceiverGroup
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarHost
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class HomeFragment : BaseFragment(), ToolbarHost, FragmentViewBinder<HomeFragmentUI> {

    /**
     * The first access also forces viewModel and presenter, and it passes the x component of
     * getActivitySize() as read at that moment.
     */
    private val ui by lazy {
        HomeFragmentUI(viewModel, presenter, getActivitySize().x)
    }

    private val viewModel by lazy {
        HomeViewModel(kodein, requireContext())
    }

    override val disposables = SerialDisposable()

    /**
     * sessionState is set in the constructor, so this lazy block can read it even though it is
     * declared later. If findRouter() returns null on first access, navigator and dialogManager
     * stay null for the presenter's lifetime.
     */
    private val presenter by lazy {
        HomePresenter(
            viewModel = viewModel,
            view = this,
            owner = this,
            navigator = findRouter()?.bindRouter(this),
            dialogManager = findRouter()?.dialogManager,
            kodein = kodein,
            session = sessionState,
            lifecycleObservable = this
        )
    }

    private val noticeSequence by lazy {
        // The router binding is passed as a lambda, so it is looked up each time the sequence
        // calls it rather than once here.
        HomeNoticeSequence(kodein, this) { findRouter()?.bindRouter(this) }
    }

    private val messageReceivers: List<MessageReceiver> by lazy {
        ShowMessageReceiverGroup.createMessageReceivers(
            kodein, this,
            findRouter()?.bindRouter(this)
        )
    }

    private val globalMessageQueue: GlobalMessageQueue by instance()

    lateinit var toolbar: ViewGroup

    /**
     * This same holder is given to the presenter and is saved and restored through the
     * instance-state bundle below.
     */
    private val sessionState = HomePresenterCacheHolder(900000)
    /**
     * Only meaningful between an ACTION_DOWN in the left edge zone and the next ACTION_UP or
     * ACTION_CANCEL.
     */
    private var swipeStarted: Boolean = false
    private var swipeStartX: Float = 0f

    override val screenName: String get() = getString(R.string.tab_title_home)

    override val disposableHolder: HomeFragmentUI get() = ui

    override val customizer: ToolbarBinder get() = disposableHolder

    override fun setupToolbar(toolbar: Toolbar) {
        this.toolbar = toolbar
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(viewModel)
        // The nested bundle is null on a fresh start.
        rxLifecycle.rxStateHolder.restoreState(savedInstanceState?.getBundle("rxState"))

        sessionState.restoreState(savedInstanceState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onStart() {
        super.onStart()

        // Returning true consumes every touch on topView. Each onStart replaces the previous
        // listener.
        disposableHolder.topView.setOnTouchListener { _, event ->
            handleSwipe(event)
            true
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        globalMessageQueue.dispatchPending(isStored = true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        sessionState.saveState(outState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.dispose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is first built here, so the router is looked up at view creation.
        presenter.observeMessageReceivers(
            viewLifecycleOwner.lifecycle,
            messageReceivers,
            activity
        )

        messageReceivers.forEach { messageReceiver ->
            messageReceiver.setReceiver(activity, 500, true).addTo(viewDisposables)
        }

        // The post-login modals are shown in turn while the home screen is shown.
        noticeSequence.subscribe(viewDisposables)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Shows the menu when a rightward swipe of more than 100px starts within the left tenth of the view
    private fun handleSwipe(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (event.x <= disposableHolder.topView.width * 0.1) {
                    swipeStartX = event.x
                    swipeStarted = true
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Worked example on a 1080px-wide view: the edge zone is x ≤ 108. A touch going
                // down at x=50 and up at x=200 gives 50−200=−150, which is below −100, so the menu
                // opens. An up at x=140 gives −90, so nothing happens. A cancel is checked the
                // same way.
                if (swipeStarted && swipeStartX - event.x < -100f) {
                    // setupToolbar must have run first, because reading the lateinit toolbar
                    // before it is set throws.
                    presenter.showMenu(toolbar.height)
                }
                swipeStarted = false
                swipeStartX = 0f
            }
        }
    }

    companion object
}
