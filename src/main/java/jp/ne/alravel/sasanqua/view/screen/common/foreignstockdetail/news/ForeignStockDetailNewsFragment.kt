/*
 * Shows the news tab of a foreign stock detail screen. It builds a child Kodein container that
 * extends the nearest Kodein-aware parent fragment and binds the view model as a singleton, then
 * gives that view model and a presenter to the UI component. The presenter gets the router found
 * for this fragment, if any, and a URL opener.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import simplex.laguna.ui.extensions.findParentFragment
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class ForeignStockDetailNewsFragment : BaseFragment(), FragmentViewBinder<ForeignStockDetailNewsFragmentUI> {

    // The nearest parent fragment that provides a Kodein container; it must exist.
    private val parentKodein: Kodein by lazy {
        val fragment = findParentFragment { KodeinAware::class.java.isAssignableFrom(it.javaClass) }
        (fragment as? KodeinAware)!!.kodein
    }

    /**
     * With overrides disallowed, a view model binding already present in the parent makes Kodein
     * throw instead of replacing it.
     */
    override val kodein = Kodein.lazy(allowSilentOverride = false) {
        extend(parentKodein, allowOverride = false)

        bind<ForeignStockDetailNewsViewModel>() with singleton {
            ForeignStockDetailNewsViewModel(kodein)
        }
    }

    private val vm: ForeignStockDetailNewsViewModel by instance()

    private val presenter: ForeignStockDetailNewsPresenter by lazy {
        ForeignStockDetailNewsPresenter(kodein, this, findRouter()?.bindRouter(this), createUrlOpener())
    }

    override val component: ForeignStockDetailNewsFragmentUI by lazy {
        ForeignStockDetailNewsFragmentUI(vm, presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here, once per created view, ties the presenter to the view's lifecycle
        // rather than the fragment's.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Null while the fragment has no context.
     */
    override val screenName: String? get() = context?.getString(R.string.foreignStockDetail_news_screenViewName)
}
