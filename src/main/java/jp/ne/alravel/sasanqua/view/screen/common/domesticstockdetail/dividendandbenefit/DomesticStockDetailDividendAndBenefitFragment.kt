/*
 * Shows the dividend and benefit section of a domestic stock's detail screen, with a dependency
 * container built on the parent fragment's container. The view model, the presenter and the UI
 * component are each created lazily on first use and share that container. The presenter reads
 * cautionAlertId, so it must not be touched before onCreate assigns that id. onCreate forwards
 * answers from the web link caution dialog to the presenter, and onCreateView ties the presenter
 * to the view's lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.squareup.picasso.Downloader
import com.squareup.picasso.Picasso

import app.dialog.SimpleDialogFragment

import jp.ne.alravel.sasanqua.service.handleDialogAction
import jp.ne.alravel.sasanqua.service.urlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart.DomesticStockDividendTransitionChartViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.dividend.DomesticStockDetailDividendViewModel
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator as ProxyCredentialProvider
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.kodein.di.newInstance

import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.extensions.activitySize
import simplex.laguna.ui.extensions.findParentFragmentByType
import simplex.laguna.ui.manager.DialogManager

class DomesticStockDetailDividendAndBenefitFragment :
    BaseFragment(),
    FragmentViewBinder<DomesticStockDetailDividendAndBenefitFragmentUI> {

    /**
     * Resolved on first use and throws a NullPointerException if no ancestor fragment implements
     * KodeinAware.
     */
    private val parentKodein: Kodein by lazy {
        findParentFragmentByType<KodeinAware>()!!.kodein
    }

    /**
     * Each singleton lives as long as this container, so every lookup through it returns the same
     * view model instance.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        bind<DomesticStockDividendTransitionChartViewModel>() with
                singleton { DomesticStockDividendTransitionChartViewModel(kodein) }
        bind<DomesticStockDetailDividendAndBenefitViewModel>() with
                singleton { DomesticStockDetailDividendAndBenefitViewModel(kodein) }
        bind<DomesticStockDetailDividendViewModel>() with
                singleton { DomesticStockDetailDividendViewModel(kodein) }
    }

    private val vm: DomesticStockDetailDividendAndBenefitViewModel by instance()
    private val proxyCredentialProvider: ProxyCredentialProvider by instance()

    /**
     * Builds its own Picasso whose downloader is resolved from this container.
     */
    private val picasso: Picasso by newInstance {
        Picasso.Builder(requireContext())
            .downloader(instance<Downloader>())
            .build()
    }

    /**
     * Passes this fragment's dialog id so the presenter's caution dialog and the filter in
     * onCreate use the same key.
     */
    val presenter by lazy {
        DomesticStockDetailDividendAndBenefitPresenter(
            vm,
            kodein,
            this,
            urlOpener,
            getFragmentNavigator(),
            cautionAlertId
        )
    }

    /**
     * Gets the activity's width as its last argument.
     */
    override val component by lazy {
        return@lazy DomesticStockDetailDividendAndBenefitFragmentUI(
            vm,
            presenter,
            urlOpener,
            proxyCredentialProvider,
            picasso,
            activitySize.x
        )
    }

    private lateinit var cautionAlertId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before anything reads presenter, or the lazy builder fails on the
        // uninitialized lateinit field.
        cautionAlertId = idMixin.getIdFor("DomesticStockDetailDividendAndBenefitFragment:webLinkCautionAlertDialogKey")
        // Forwards the user's choice on this screen's web link caution dialog to the presenter.
        DialogManager
            .observeDialogEvents()
            .subscribe { (id, simpleDialogFragment) ->
                if (simpleDialogFragment !is SimpleDialogFragment) return@subscribe
                // Dialogs without a deferred action are skipped before the id is checked.
                val deferred = simpleDialogFragment.deferredActionType ?: return@subscribe
                if (id != cautionAlertId) return@subscribe
                // Waits for the user's choice on the main thread, and ignores it unless the
                // payload is a String. The subscription is disposed through onDestroyDisposable.
                launchOnMain {
                    val actionType = deferred.await()
                    (simpleDialogFragment.payload as? String)?.let { payload ->
                        presenter.handleDialogAction(actionType, payload)
                    }
                }
            }.addTo(onDestroyDisposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before super builds the view, so the presenter sees every event of this view
        // lifecycle.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object
}
