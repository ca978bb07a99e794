/*
 * Opens a modal screen for editing one stored one-time password entry, which the presenter can
 * delete after the user confirms a dialog. onCreate first registers the delete-confirmation dialog
 * action, because its id is a lateinit field read when the presenter is created on first access.
 * It then starts editing with the entry passed as the router argument and registers the view model
 * through registerRxStateViewModel.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editdetail

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordInfo
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.extensions.handleBackPress
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import org.jetbrains.anko.AnkoContext as UiContext

class OneTimePasswordEditDetailFragment : BaseModalFragment(), FragmentViewBinder<OneTimePasswordEditDetailFragmentUI> {
    val vm by lazy { OneTimePasswordEditDetailViewModel() }
    val presenter by newInstance {
        OneTimePasswordEditDetailPresenter(
            kodein = kodein,
            vm = vm,
            router = this@OneTimePasswordEditDetailFragment.findRouter()
                ?.bindRouter(this@OneTimePasswordEditDetailFragment),
            deleteConfirmDialogId = deleteConfirmDialogId
        )
    }
    override val component by newInstance { OneTimePasswordEditDetailFragmentUI(vm, presenter) }
    private val loginSessionHolder: LoginSessionHolder by instance()

    companion object {}

    private lateinit var deleteConfirmDialogId: String

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before anything touches presenter. Building the presenter reads
        // deleteConfirmDialogId, and reading the lateinit field while it is unset throws.
        deleteConfirmDialogId =
            this.registerDialogAction(key = "OneTimePasswordEditDetailFragment:deleteConfirmDialogKey") { action ->
                if (action == DialogActionType.OK) {
                    presenter.deleteOneTimePassword()
                    this.activity?.let { handleBackPress(it) }
                }
            }

        // From API 33 (TIRAMISU) the typed getSerializable overload is used, and older versions
        // use the deprecated untyped one. In both cases a missing argument, or one that is not a
        // OneTimePasswordInfo, yields null.
        val initWithInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? OneTimePasswordInfo
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? OneTimePasswordInfo
        }
        // This is the first access of presenter, so the presenter is built here, after the dialog
        // id has been set.
        presenter.startEditing(initWithInfo)

        this.registerRxStateViewModel(vm)
    }

    override fun bindView(ui: UiContext<Fragment>): View {
        // Ties the presenter to the fragment's lifecycle before the default binder builds the
        // view.
        this.presenter.bindLifecycle(lifecycle)
        return super<FragmentViewBinder>.bindView(ui)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes the login state to showWithLogin before the base class creates the view, as the
        // code-entry screen does.
        showWithLogin(loginSessionHolder.isLoggedIn())
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
