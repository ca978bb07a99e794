/*
 * Hosts the notice-for-app modal screen. The presenter and the UI both take the lazily built view
 * model, so all three work on one instance. onCreate registers the view model, selects the
 * notification tab and restores the saved scroll position. onCreateView passes the view lifecycle
 * to the presenter before the base builds the view, and onViewCreated finds the list and attaches
 * the scroll listener. onPause records the list position and onSaveInstanceState stores it.
 * onResume sends a screen-view event on each selection of the view type, until the stop
 * disposables are cleared.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp

import io.reactivex.rxkotlin.addTo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.generic.instance
import app.util.getLocalizedName
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class NoticeForAppFragment : BaseModalFragment(), FragmentViewBinder<NoticeForAppFragmentUI>, NavigationToolbarListener {


    private val viewModelLazy by lazy { NoticeForAppViewModel() }
    private val presenterLazy by lazy {
        // Built on first access, which onCreate triggers. The context and router are read at that
        // moment. When findRouter returns null, the presenter gets null in place of a bound
        // router.
        NoticeForAppPresenter(kodein, context, viewModel, this, findRouter()?.bindRouter(this))


    }
    /**
     * Carries the list's scroll position across pause, state saving and recreation.
     */
    private val scrollPosition = RecyclerViewPosition()

    /**
     * Stays null until onViewCreated finds the list, and onPause passes it to updatePosition as it
     * is.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * The same instance is also the disposableHolder that bindToolbar forwards to.
     */
    private val uiLazy by lazy { NoticeForAppFragmentUI(viewModel, presenter) }

    private val trackingUtil: TrackingUtil by instance()

    val presenter: NoticeForAppPresenter
        get() = presenterLazy

    val viewModel: NoticeForAppViewModel
        get() = viewModelLazy

    override fun onPause() {
        super.onPause()
        this.scrollPosition.updatePosition(recyclerView)
    }

    override fun onResume() {
        super.onResume()
        // A new subscription is made on every resume and added to stopDisposables.
        viewModel.viewTypeSelect.selectedItem
                .subscribe {
                    // An event is skipped without tracking when the fragment has no context or the
                    // selection has no value.
                    val context = this.context ?: return@subscribe
                    val title = it.value?.getLocalizedName(context) ?: return@subscribe
                    val screenClass = NoticeForAppFragment::class.java.simpleName
                    this.trackingUtil.trackScreenView(title, screenClass)
                }
            .addTo(stopDisposables)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollPosition.saveState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is registered before the next line first touches the presenter, which
        // captures it.
        this.registerRxStateViewModel(viewModel)

        presenter.selectNotificationTab()

        // On first creation the bundle is null, and it is still passed to restoreState.
        scrollPosition.restoreState(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.recyclerView = view.findViewById(R.id.notice_for_app_list_view)
        recyclerView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter receives the view's lifecycle, not the fragment's, before the base class
        // creates the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) = disposableHolder.bindToolbar(toolbar, owner)

    /**
     * getString is used here, so the fragment must be attached when screenName is read.
     */
    override val screenName: String get() = getString(R.string.notice_title_noticeForApp)

    override val disposableHolder: NoticeForAppFragmentUI get() {
        return uiLazy
    }
}
