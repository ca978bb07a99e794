/*
 * Builds the ESOP asset screen from a view model, a presenter and a UI component. In onCreate it
 * registers one modal and two dialog callbacks, and the ids they return are passed to the
 * presenter. Each callback turns the user's choice into a presenter call. onCreateView then ties
 * the presenter and the component to the view lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.esop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.newInstance
import simplex.laguna.ui.common.DialogActionType

class AssetEsopFragment : BaseFragment(), FragmentViewBinder<AssetEsopUI> {
    private val vm: AssetEsopViewModel by newInstance { AssetEsopViewModel(kodein) }
    /**
     * The presenter reads the three lateinit ids when it is built, so it must not be accessed
     * before onCreate assigns them.
     */
    private val presenter by newInstance { AssetEsopPresenter(
        kodein,
        vm,
        this@AssetEsopFragment,
        getFragmentNavigator(),
        createUrlOpener(),
        esopLinkId,
        revokeConfirmDialogId,
        esopErrorDialogId
    ) }
    override val component: AssetEsopUI by lazy {
        AssetEsopUI(
            vm,
            presenter
        )
    }

    private lateinit var esopLinkId: String

    private lateinit var revokeConfirmDialogId: String

    private lateinit var esopErrorDialogId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only OK re-publishes the initial state; any other action type, or a value that is not a
        // DialogActionType, is ignored.
        esopLinkId = registerModalAction("AssetEsopFragment:ESOP_LINK_KEY") {
            (it as? DialogActionType)?.let {
                when (it) {
                    DialogActionType.OK -> presenter.publishInitialState()
                    else -> Unit
                }
            }
        }

        revokeConfirmDialogId = registerDialogAction("AssetEsopFragment:REVOKE_CONFIRM_DIALOG_KEY") {
            when(it) {
                // OK revokes the authorisation, while CANCEL returns to onRevokeTapped.
                DialogActionType.OK -> presenter.revokeAuth()
                DialogActionType.CANCEL -> presenter.onRevokeTapped()
                else -> Unit
            }
        }

        esopErrorDialogId = registerDialogAction("AssetEsopFragment:ESOP_ERROR_DIALOG_KEY") {
            // Any action on the error dialog revokes the authorisation and ignores errors from
            // that revoke.
            presenter.revokeAuth(ignoreError = true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both are bound to viewLifecycleOwner's lifecycle, so they follow the view's lifetime
        // rather than the fragment's.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object
}
