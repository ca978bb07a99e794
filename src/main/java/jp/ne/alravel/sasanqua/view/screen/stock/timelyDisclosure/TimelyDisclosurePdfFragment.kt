/*
 * Hosts a modal screen that shows a PDF, taking a URL, a title and an isNavigate flag from the
 * router argument map. The fragment lazily builds one view model and shares it with the UI holder
 * and the presenter. It hands the URL to the presenter in onCreate, ties the presenter to the view
 * lifecycle in onCreateView, and has it delete the cached PDF in onDestroy.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.timelyDisclosure

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import java.net.URL
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

class TimelyDisclosurePdfFragment : BaseModalFragment(), NavigationToolbarListener, FragmentViewBinder<TimelyDisclosurePdfFragmentUI> {
    /**
     * Built on first access; the UI holder and the presenter both get the same view model instance
     * through viewModel.
     */
    private val uiLazy = lazy {
        TimelyDisclosurePdfFragmentUI(viewModel)
    }

    private val viewModelLazy = lazy {
        PdfViewModel()
    }

    val viewModel
        get() = viewModelLazy.value

    /**
     * newInstance builds the presenter with the Kodein container and the context's cache
     * directory; requireContext() means first access must happen while the fragment is attached.
     */
    val presenter: TimelyDisclosurePdfPresenter by newInstance {
        with(TimelyDisclosurePdfPresenter.Companion) {
            TimelyDisclosurePdfPresenter(
                kodein,
                viewModel,
                this@TimelyDisclosurePdfFragment,
                requireContext().cacheDir
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup is tied to fragment destruction rather than view teardown, so the cached PDF
        // outlives view recreation.
        presenter.deleteCachedPdf()
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.applyToolbar(toolbar, owner)
        // Router parameters arrive as a serialized map
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            // API 33 added the typed getSerializable overload; older releases fall back to the
            // untyped call.
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        // A missing bundle, a value that is not a map, or a name that is not a String all leave
        // the title null.
        toolbar.title = (routerParam as? Map<*, *>)?.get("name") as? String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(viewModel)
        val pdfUrlParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        // Only an actual java.net.URL is accepted; any other value gives null, and then nothing is
        // handed to the presenter.
        val pdfUrl = (pdfUrlParam as? Map<*, *>)?.get("pdfUrl") as? URL
        val navigateParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        // isNavigate defaults to false when it is absent; applyToolbar reads this flag to choose
        // between a navigation icon and the closable-modal toolbar.
        viewModel.loading = (navigateParam as? Map<*, *>)?.get("isNavigate") as? Boolean ?: false
        pdfUrl?.let { presenter.setPdfUrl(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the view is built, so the presenter follows this view's lifecycle rather
        // than the fragment's.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Exposes the lazily created UI holder; bindToolbar also goes through it to style the toolbar.
     */
    override val disposableHolder: TimelyDisclosurePdfFragmentUI
        get() = uiLazy.value
}
