/*
 * Hosts the quotes tab of a domestic stock detail screen and forwards the user's pick from a
 * trade-action modal to its presenter. In onCreate the fragment registers a modal callback and
 * keeps the returned id. The presenter is then built with that id, so the modal it opens can
 * report back here. The presenter's first use has to come after onCreate. Dependencies come from a
 * Kodein container that extends the one of the nearest KodeinAware parent fragment.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockQuoteViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.findParentFragmentByType

class DomesticStockDetailQuotesFragment : BaseFragment(), FragmentViewBinder<DomesticStockDetailQuotesUI> {
    /**
     * Extending the parent container lets this fragment resolve the view models and presenters the
     * parent already binds, such as DomesticStockQuoteViewModel.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    companion object {
        private const val TRADE_ACTION_MODAL_KEY =
            "DomesticStockDetailQuotesFragment:tradeActionModalKey"
    }

    /**
     * The !! throws if no parent fragment is KodeinAware, so this fragment must be nested inside
     * one.
     */
    private val parentKodein: Kodein by lazy { findParentFragmentByType<KodeinAware>()!!.kodein }
    private val stockQuotesViewModel: DomesticStockQuoteViewModel by instance()
    /**
     * Built on first access and reads tradeActionModalId, so touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    val presenter: DomesticStockDetailQuotesPresenter by newInstance {
        DomesticStockDetailQuotesPresenter(
            this.kodein,
            getFragmentNavigator(),
            tradeActionModalId
        )
    }
    override val component: DomesticStockDetailQuotesUI by lazy {
        DomesticStockDetailQuotesUI(presenter, stockQuotesViewModel)
    }
    private lateinit var tradeActionModalId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Results that are not a GeneralOrderAction.ActionType, including null, are ignored; the
        // others go to placeOrder.
        tradeActionModalId = registerModalAction(TRADE_ACTION_MODAL_KEY) {
            when (val action = it as? GeneralOrderAction.ActionType) {
                null -> {
                }
                else -> presenter.placeOrder(action)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binds the presenter's tracking effect to the view lifecycle rather than the fragment's,
        // before the base class builds the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
