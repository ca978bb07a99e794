/*
 * Hosts the token list screen and wires its view model, presenter and UI together. onCreate
 * registers the registration-modal callback whose id the lazily built presenter needs. onResume
 * reloads the tokens and starts a one-second timer that pushes the time through the presenter, and
 * onPause stops that timer.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import java.util.Timer
import java.util.TimerTask

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.OneTimePasswordRegistrationType
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.common.findParentNavigationFragment
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class OneTimePasswordFragment: BaseModalFragment(), FragmentViewBinder<OneTimePasswordFragmentUI>, NavigationToolbarListener{
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val vm by newInstance { OneTimePasswordViewModel() }
    /**
     * Built on first use; it reads the lateinit modal id, so it must not be touched before
     * onCreate assigns that id.
     */
    val presenter by lazy{ OneTimePasswordPresenter(vm, findRouter()?.bindRouter(this), kodein, oneTimePasswordRegistrationModalId, createUrlOpener(), context) }
    override val component: OneTimePasswordFragmentUI by newInstance { OneTimePasswordFragmentUI(vm, presenter) }
    private val loginSessionHolder: LoginSessionHolder by instance()
    private lateinit var oneTimePasswordRegistrationModalId: String
    private var refreshTimer: Timer? = null

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseModalFragment>.onCreate(savedInstanceState)
        oneTimePasswordRegistrationModalId = registerModalAction(
                "OneTimePasswordFragment:oneTimePasswordRegistrationModalKey"){ event ->
            when (event as? OneTimePasswordRegistrationType ?: return@registerModalAction) {
                OneTimePasswordRegistrationType.QR_CODE -> presenter.openQrScreen()
                OneTimePasswordRegistrationType.TEXT -> presenter.openCodeScreen()
                else -> Unit
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set before the base implementation runs, so the value is in place while the view is
        // built.
        showWithLogin = loginSessionHolder.isLoggedIn()
        return super<BaseModalFragment>.onCreateView(inflater, container, savedInstanceState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super<BaseModalFragment>.onPause()
        // Each pause cancels the timer started by the preceding resume, so no tick fires while the
        // screen is paused.
        refreshTimer!!.cancel()
        refreshTimer = null
    }

    override fun onResume() {
        super<BaseModalFragment>.onResume()
        // Re-reads the stored tokens on every resume, so the list reflects anything saved while
        // the screen was away.
        presenter.refreshInfos()
        findParentNavigationFragment()?.let { it.attachToolbarOwner(it, this) }
        // Refresh the displayed time every second on the main thread
        refreshTimer = Timer()
        refreshTimer!!.schedule(object : TimerTask() {
            override fun run() {
                mainHandler.post{
                    presenter.emitCurrentTime()
                }
            }
        }, 1000L, 1000L)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }
}
