package jp.ne.alravel.sasanqua.view.screen.dialogs.authsetting

import android.annotation.SuppressLint
import android.os.Bundle
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.biometrics.canUseBiometricAuthentication
import org.kodein.di.newInstance
import simplex.laguna.ui.common.BackPressHandler
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

/**
 * Router comes from findRouter() when the presenter is first built; if it is null, every dismiss
 * below is skipped.
 */
class AuthSettingFragment : BaseFragment(), FragmentViewBinder<AuthSettingFragmentUI>, BackPressHandler {

    val vm by newInstance {
        AuthSettingViewModel()
    }

    private val presenter by lazy {
        AuthSettingPresenter(kodein, vm, findRouter()?.bindRouter(this))
    }

    private val ui by lazy {
        AuthSettingFragmentUI(vm, presenter)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // First use of the lazy presenter, so it is created here with whatever router is found at
        // this point.
        presenter.setBiometricsAvailable(canUseBiometricAuthentication())
    }

    override val disposableHolder get() = ui

    /**
     * Back closes this modal as its own close button does, so the home's post-login modals go on;
     * false keeps the modal host from popping it a second time.
     */
    override fun isDismissible(): Boolean {
        presenter.close()
        return false
    }

    override val screenName: String?
        get() = context?.getString(R.string.home_auth_setting_title)
}
