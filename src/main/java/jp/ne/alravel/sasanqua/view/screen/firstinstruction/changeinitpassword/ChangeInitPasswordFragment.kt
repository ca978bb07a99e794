/*
 * Hosts the change-initial-password screen and wires it to `ChangeInitPasswordPresenter`. In
 * `onCreate` it registers a modal callback and a dialog callback and keeps their ids. It then
 * hands both ids to the lazily built presenter, so router events come back to these callbacks.
 * Toolbar binding is delegated to the UI component.
 */
package jp.ne.alravel.sasanqua.view.screen.firstinstruction.changeinitpassword

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import org.kodein.di.newInstance
import simplex.laguna.ui.common.BackPressHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

/**
 * A fragment where users can change their initial password
 */
class ChangeInitPasswordFragment :
    BaseFragment(),
    FragmentViewBinder<ChangeInitPasswordUI>,
    BackPressHandler,
    NavigationToolbarListener {
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) =
        component.bindToolbar(toolbar, owner)

    override val component: ChangeInitPasswordUI by newInstance { ChangeInitPasswordUI(presenter = presenter) }

    /**
     * Both lateinit ids are assigned in `onCreate` and read when `presenter` is first built. Any
     * earlier access to `presenter` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var closeAlertId: String

    private lateinit var closeWebViewId: String

    /**
     * The router may be null when `findRouter` finds none. The presenter then turns every
     * navigation into a no-op.
     */
    private val presenter: ChangeInitPasswordPresenter by lazy {
        ChangeInitPasswordPresenter(
            apiHandler = this@ChangeInitPasswordFragment,
            router = findRouter()?.bindRouter(this@ChangeInitPasswordFragment),
            kodein = kodein,
            context = context,
            closeAlertId = closeAlertId,
            closeWebViewId = closeWebViewId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The returned id becomes the modal's callback id. Closing the web modal therefore re-runs
        // the password check.
        closeWebViewId =
            registerModalAction("ChangeInitPasswordFragment::CloseWebViewKey") {
                presenter.checkChangePassword()
            }
        closeAlertId =
            registerDialogAction("ChangeInitPasswordFragment::CloseChangePasswordKey") {
                // Only OK logs out; any other action leaves the screen in place.
                if (it == DialogActionType.OK) {
                    presenter.logout()
                }
            }
    }

    /**
     * Always reports false, so this screen does not offer itself for dismissal.
     */
    override fun isDismissible(): Boolean = false

    companion object
}
