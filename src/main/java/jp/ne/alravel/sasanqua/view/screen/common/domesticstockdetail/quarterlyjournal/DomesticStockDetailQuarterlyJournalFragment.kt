/*
 * Hosts the quarterly journal section of a domestic stock detail screen. Its Kodein container
 * extends the container of the nearest KodeinAware parent fragment and adds singleton bindings for
 * two chart view models, the quarterly journal view model and QuarterlyJournalDependencies. The
 * presenter combines those dependencies with the parent's DomesticStockViewModel, a URL opener and
 * the fragment itself, and the UI object binds the dependencies to the presenter. Call order
 * matters: the journal view model is registered in onCreate, and the presenter begins observing
 * the view lifecycle before the base class builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart.DomesticStockProfitTransitionChartViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart.DomesticStockSalesAmountTransitionChartViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.DomesticStockQuarterlyJournalViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.findParentFragment

class DomesticStockDetailQuarterlyJournalFragment :
    BaseFragment(),
    FragmentViewBinder<DomesticStockDetailQuarterlyJournalUI> {

    // Kodein of the nearest parent fragment that provides one
    private val parentKodein: Kodein by lazy {
        (findParentFragment { it is KodeinAware } as? KodeinAware)!!.kodein
    }

    /**
     * Lazy, so the parent lookup runs only on first injection, after attachment; the non-null
     * assertion throws if no parent fragment is KodeinAware.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)

        bind<DomesticStockSalesAmountTransitionChartViewModel>() with singleton {
            DomesticStockSalesAmountTransitionChartViewModel(kodein)
        }

        bind<DomesticStockProfitTransitionChartViewModel>() with singleton {
            DomesticStockProfitTransitionChartViewModel(kodein)
        }

        bind<DomesticStockQuarterlyJournalViewModel>() with singleton {
            DomesticStockQuarterlyJournalViewModel(kodein)
        }

        bind<QuarterlyJournalDependencies>() with singleton {
            QuarterlyJournalDependencies(kodein)
        }
    }

    /**
     * Comes from the parent container through extend, since this container binds no
     * DomesticStockViewModel itself.
     */
    private val stockViewModel: DomesticStockViewModel by instance()

    /**
     * newInstance constructs a separate object from this container instead of fetching the
     * singleton bound above.
     */
    private val vm: QuarterlyJournalDependencies by newInstance { QuarterlyJournalDependencies(kodein) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm.stockQuarterlyJournalViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the view lifecycle rather than the fragment's, so observation follows each
        // recreation of the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val disposableHolder by lazy {
        DomesticStockDetailQuarterlyJournalUI(vm, presenter)
    }

    val presenter: DomesticStockDetailQuarterlyJournalPresenter by newInstance {
        DomesticStockDetailQuarterlyJournalPresenter(
            vm,
            stockViewModel,
            kodein,
            this@DomesticStockDetailQuarterlyJournalFragment,
            this@DomesticStockDetailQuarterlyJournalFragment.createUrlOpener()
        )
    }
}
