/*
 * Hosts the PDF viewer modal and shares one view model between its UI component and the presenter.
 * It passes the URL from the router arguments to the presenter, starts loading from the view
 * lifecycle, and deletes the download on destroy.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.newInstance
import java.io.Serializable
import java.net.URL

class GalroTixPdfViewFragment : BaseModalFragment(),
        FragmentViewBinder<GalroTixPdfViewFragmentUI> {
    override val component: GalroTixPdfViewFragmentUI by lazy {
        GalroTixPdfViewFragmentUI(vm)
    }

    val vm: GalroTixViewModel by lazy {
        GalroTixViewModel()
    }

    /**
     * The fragment itself serves as the loading handler, and files are stored in the app cache
     * directory.
     */
    val presenter: GalroTixPdfPresenter by newInstance {
        GalroTixPdfPresenter(kodein, vm, this@GalroTixPdfViewFragment,
                getFragmentNavigator(),
                requireContext().cacheDir)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm)
        // Expects a Map stored under "lgRouterParam" with a URL at "pdfUrl"; a missing or mistyped
        // value gives null, so nothing is downloaded.
        presenter.loadUrl(
                if (Build.VERSION.SDK_INT >= 33) {
                    val params = arguments?.getSerializable("lgRouterParam", Serializable::class.java)
                    (params as? Map<*, *>)?.get("pdfUrl") as? URL
                } else {
                    @Suppress("DEPRECATION")
                    val params = arguments?.getSerializable("lgRouterParam")
                    (params as? Map<*, *>)?.get("pdfUrl") as? URL
                }
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment ends, not just its view, so a recreated view reuses the cached
        // file.
        presenter.deleteCachedPdf()
    }
}
