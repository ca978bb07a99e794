/*
 * Shows one article's detail screen by joining a view model, a presenter and a UI component, all
 * of them created lazily. onCreate restores the saved web view minimum height and scroll position,
 * then reads the article and the display flags from the router parameters and passes them to the
 * presenter. onViewCreated finds the scroll view and attaches the scroll tracker's layout
 * listener, onResume reapplies the position, and onSaveInstanceState writes both values back.
 * component reads the lateinit customViewContainer, so that property must be assigned before
 * component is first used.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.ArticleDetail
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.recyclerview.ScrollViewPosition
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.mixin.CustomViewContainerHost
import jp.ne.alravel.sasanqua.view.mixin.CustomViewContainerMixin
import jp.ne.alravel.sasanqua.view.mixin.attachCustomViewContainer
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam

class FintosArticlesDetailFragment : BaseModalFragment(),
    FragmentViewBinder<FintosArticlesDetailFragmentUI>, CustomViewContainerHost, NavigationToolbarListener {

    companion object {
        /**
         * The same key is used for writing in onSaveInstanceState and for reading in onCreate, so
         * the two must stay the same.
         */
        private const val WEB_VIEW_MIN_HEIGHT_BUNDLE_KEY = "FintosNewArticlesDetailFragment:webViewMinHeightBundleKey"
    }

    private val vm: FintosArticlesDetailViewModel by newInstance {
        FintosArticlesDetailViewModel(kodein)
    }

    /**
     * Builds a Picasso instance whose downloader comes from the Kodein container.
     */
    private val picasso: Picasso by newInstance {
        Picasso.Builder(requireContext())
            .downloader(instance())
            .build()
    }

    /**
     * Holds scroll state across recreation: restored in onCreate, listening for layout changes on
     * the view, reapplied in onResume and saved in onSaveInstanceState.
     */
    private var scrollViewPosition = ScrollViewPosition()

    /**
     * findRouter() may return null, and in that case the presenter receives a null router binding.
     */
    val presenter: FintosArticlesDetailPresenter by lazy {
        FintosArticlesDetailPresenter(vm, this, findRouter()?.bindRouter(this), kodein, createUrlOpener())
    }

    /**
     * screenHeight is the activity's height in pixels, taken when the component is first accessed.
     */
    override val component: FintosArticlesDetailFragmentUI by lazy {
        FintosArticlesDetailFragmentUI(
            context = context,
            viewModel = vm,
            presenter = presenter,
            cvc = customViewContainer.customViewContainer,
            picasso = picasso,
            screenHeight = getActivitySize().y
        )
    }

    /**
     * Stays null until onViewCreated, and stays null if the layout has no view with that id.
     */
    private var scrollView: ScrollView? = null

    /**
     * Set at the end of onCreate and read by bindToolbar, so the close-style toolbar is applied
     * only after the router flag is known.
     */
    private var isModal: Boolean = false

    override lateinit var customViewContainer: CustomViewContainerMixin

    override fun onResume() {
        super.onResume()
        // Receives the scroll view even if it is null, because the layout may lack the scrollable
        // list.
        scrollViewPosition.updatePosition(scrollView)
        vm.visibleSubject.onNext(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // requireValue works here because heightSubject is created with the default value 0.
        outState.putInt(WEB_VIEW_MIN_HEIGHT_BUNDLE_KEY, vm.heightSubject.requireValue())
        scrollViewPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = view.findViewById(R.id.lg_scrollable_article_detail_list_view)
        if (scrollView != null) {
            scrollView?.setLayoutChangeCallback(scrollViewPosition.createLayoutChangeListener())
        }
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachCustomViewContainer()
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        if (isModal) {
            owner.customizeToolbarForClosableModel(toolbar)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // If the key is missing, the result falls back to 0, the same as the subject's initial
            // value.
            val webViewMinHeight = savedInstanceState.getInt(WEB_VIEW_MIN_HEIGHT_BUNDLE_KEY, 0)
            vm.heightSubject.onNext(webViewMinHeight)
        }
        // Called even when there is no saved bundle, so restoreState receives null on a first
        // launch.
        scrollViewPosition.restoreState(savedInstanceState)
        // Router parameters arrive as a serialized map in the fragment arguments.
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            // API 33 and later have a typed overload; older versions use the deprecated untyped
            // call below.
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // Safe casts turn a missing, non-map or wrongly typed entry into null, and the presenter
        // then receives a null article.
        val articleDetail = (routerParam as? Map<*, *>)?.get("articlesDetail") as? ArticleDetail
        presenter.showArticleDetail(
            articleDetail,
            getBooleanRouterParam("showModalHeader")
        )
        // A missing flag is treated as false, so the toolbar gets no close customization.
        isModal = getBooleanRouterParam("isModal") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers the presenter with the view lifecycle before the base class inflates the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
