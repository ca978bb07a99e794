/*
 * Runs the pre-login screen: it lazily builds a presenter and an Anko UI, binds message receivers
 * to the activity, and reacts to biometric authentication results. While the fragment is resumed,
 * it watches the biometric state. A SUCCESS is reset to idle and handed to the presenter, while an
 * unusable-feature error turns biometric login off and shows the "prelogin" route again. The UI's
 * subscriptions live in ui.disposables, which is disposed and replaced each time the view is
 * created and disposed again when the view is destroyed. On Android 13 and later, starting the
 * fragment also asks for the notification permission after a short delay.
 */
package jp.ne.alravel.sasanqua.view.screen.prelogin

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.messaging.util.ShowMessageReceiverGroup
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.state.BiometricAuthenticationStateHolder
import jp.ne.alravel.sasanqua.utils.NotificationHelper
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.mixin.biometrics.canUseBiometricAuthentication
import jp.ne.alravel.sasanqua.view.mixin.biometrics.findBiometricAuthenticationMixin
import kotlinx.coroutines.delay
import org.jetbrains.anko.AnkoContext
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.extensions.getWidthDp
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class PreLoginFragment : BaseFragment() {

    private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    /**
     * Created on first use; if no router is found, the presenter receives null in its place.
     */
    private val presenter: PreLoginPresenter by lazy {
        PreLoginPresenter(
            context,
            findBiometricAuthenticationMixin(),
            this,
            findRouter()?.bindRouter(this),
            kodein,
            createUrlOpener(),
        )
    }

    /**
     * Built once per fragment instance and reused when the view is recreated, so deviceWidth and
     * biometric availability are read only at the first access, which happens in onCreateView.
     */
    private val ui: PreLoginFragmentUI by lazy {
        PreLoginFragmentUI(
            presenter = presenter,
            deviceWidth = getWidthDp(),
            canUseBiometricAuthentication = canUseBiometricAuthentication()
        )
    }

    // 画面表示用メッセージの受信機の一覧
    private val showMessageReceivers: List<MessageReceiver> by lazy {
        // Built once on first access; as with the presenter, the router argument may be null.
        ShowMessageReceiverGroup.createMessageReceiversWithoutLogin(
            kodein,
            this@PreLoginFragment,
            findRouter()?.bindRouter(this@PreLoginFragment)
        )
    }

    private val globalMessageQueue by instance<GlobalMessageQueue>()

    /**
     * Registered at field initialisation because activity-result launchers must be registered
     * before the fragment is created.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        // 許可・非許可 共に何もしない
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {

        // subscriptionを解除する
        ui
            .disposables
            .dispose()

        super.onDestroyView()
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()

        // Subscribed on every resume and added to onPauseDisposable, which the next pause clears,
        // so one subscription at most is live.
        findBiometricAuthenticationMixin()?.stateSubject?.distinctUntilChanged()?.subscribe(
            {
                when (it) {
                    // Set back to IDLE once taken, so a resume while the sign-in is on its way is not
                    // handed this SUCCESS again (its refresh token would be spent twice).
                    BiometricAuthenticationStateHolder.State.SUCCESS -> {
                        findBiometricAuthenticationMixin()?.setIdle()
                        presenter.bioAuthentication()
                    }

                    // Persists biometric login as disabled before routing back to the prelogin
                    // screen.
                    BiometricAuthenticationStateHolder.State.ERROR_CANNOT_USE_BIO_AUTH_FEATURE -> {
                        applicationPropertyRepository.isBiometricAuthEnabled = false
                        findRouter()?.showRoute("prelogin")
                    }

                    else -> {
                        // ignore
                    }
                }
            }
        )?.addTo(onPauseDisposable)

        // メッセージキューに蓄積されているメッセージを配送する。
        globalMessageQueue.dispatchPending(isStored = true)
    }

    override fun onStart() {
        super.onStart()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // With no attached activity, the permission request is skipped for this start.
            val localContext = activity ?: return
            // 少し待ってから通知権限をリクエストする
            launchOnMain {
                // The request is postponed by 300 ms on the main dispatcher.
                delay(300L)
                NotificationHelper.requestNotificationPermission(localContext, permissionLauncher)
            }
        }
    }

    override fun createView(ui: AnkoContext<out Fragment>): View {

        // 生体認証の状態をIdleに戻す
        findBiometricAuthenticationMixin()?.setIdle()

        // Each view creation clears skipBioAuth, so the flag never carries over into a freshly
        // built pre-login screen.
        applicationPropertyRepository.skipBioAuth = false
        // The this. prefix selects the lazy UI field rather than the AnkoContext parameter of the
        // same name.
        return this.ui.createView(ui)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // subscriptionを解除する
        ui
            .disposables
            .dispose()

        // 新しいsubscription用のコンテナを用意する
        ui.disposables = CompositeDisposable()

        // Each receiver is bound to the current activity, which may be null, and its subscription
        // is collected in viewDisposables.
        showMessageReceivers.forEach {
            it
                .setReceiver(
                    activity
                )
                .addTo(viewDisposables)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
