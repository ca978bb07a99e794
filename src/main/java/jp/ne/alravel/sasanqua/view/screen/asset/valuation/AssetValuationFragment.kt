/*
 * Asset valuation screen that wires a ViewModel, a presenter and the UI component together. The
 * presenter needs the dialog id that onCreate gets from registering the ESOP error action. Because
 * the presenter is created on first access, that access must come after onCreate. Each new view
 * registers the presenter with its lifecycle before the base class builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import jp.ne.alravel.sasanqua.view.utils.fragmentNavigator
import org.kodein.di.newInstance

class AssetValuationFragment : BaseFragment(),
    FragmentViewBinder<AssetValuationUI> {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var esopErrorDialogId : String
    private val vm by newInstance { AssetValuationViewModel(requireContext(), kodein) }
    /**
     * The dialog id is captured when the presenter is first built, not read again later.
     */
    private val presenter by newInstance {
        AssetValuationPresenter(
            kodein,
            vm,
            this@AssetValuationFragment,
            router = fragmentNavigator,
            esopErrorDialogId = esopErrorDialogId)
    }
    /**
     * Reading the component builds the presenter, so it must not be touched before onCreate.
     */
    override val component: AssetValuationUI by lazy {
        AssetValuationUI(vm, presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda only runs when the dialog action fires, so the presenter is not yet built
        // here.
        esopErrorDialogId = registerDialogAction(ESOP_ERROR_DIALOG_KEY) {
            presenter.revokeAuth()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs on every view creation, so the presenter follows the current view's lifecycle.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /**
         * The class name prefix keeps this key apart from other screens' dialog keys.
         */
        const val ESOP_ERROR_DIALOG_KEY = "AssetValuationFragment:ESOP_ERROR_DIALOG_KEY"
    }
}
