package jp.ne.alravel.sasanqua.app

import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.Bundle
import app.binding.messageconverter.CompositeBundleConverter
import app.binding.messageconverter.CompositeUriConverter
import app.login.state.LoginSessionManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CancellationException
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.AppThemeType
import jp.ne.alravel.sasanqua.errors.GlobalExceptionHandler
import jp.ne.alravel.sasanqua.initialize.ContextStateInitializer
import jp.ne.alravel.sasanqua.initialize.MainActivityHolder
import jp.ne.alravel.sasanqua.initialize.MainActivityStateHolder
import jp.ne.alravel.sasanqua.messaging.EmptyMessage
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.MessageReceiver
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.LoginRepository
import jp.ne.alravel.sasanqua.router.ProjectRouteConfig
import jp.ne.alravel.sasanqua.service.AgreementService
import jp.ne.alravel.sasanqua.service.ChangeInitPasswordService
import jp.ne.alravel.sasanqua.state.LoginProcessStateType
import jp.ne.alravel.sasanqua.view.components.toolbar.AppToolbarCustomizer
import jp.ne.alravel.sasanqua.view.mixin.biometrics.BiometricAuthenticationMixin
import jp.ne.alravel.sasanqua.websocket.QuickStreamerContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.activities.LGDefaultActivity
import simplex.laguna.ui.activities.ExitGuarded
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResponder
import simplex.laguna.ui.common.NavigationToolbarCustomizer
import simplex.laguna.ui.extensions.openUrl
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.util.initializer.AppInitializer
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.InitializeContextImpl
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder

/**
 * The app's one screen host. It holds the router with the app's route tables, whose root shows the
 * tab bar, runs the start-up initializers, and moves between the loading, pre-login, home and
 * maintenance screens as they finish, fail or are restarted. Links and push data handed over by
 * LauncherActivity are posted to the global message queue for the screens to pick up.
 */
class MainActivity : LGDefaultActivity(), KodeinAware, ExitGuarded {

    override val kodein: Kodein by lazy { (applicationContext as KodeinAware).kodein }

    override val rootScreen: NavigationRoute by lazy { ProjectRouteConfig.buildRoutes(this) }

    override val rootScreenTag: String = ROUTE_LOADING

    /**
     * The display theme the user chose in the display settings. On the first start the start-up
     * has not made the settings table yet: reading it fails, and the default theme is used.
     */
    override val themeResId: Int
        @Suppress("ACCIDENTAL_OVERRIDE")
        get() = when (try { applicationPropertyRepository.appTheme } catch (e: SQLiteException) { null }) {
            AppThemeType.DARK -> R.style.LGDefaultBlackTheme
            else -> R.style.LGDefaultWhiteTheme
        }

    /** Parts that follow this activity's lifecycle, such as the biometric authentication. */
    val mixins: MutableList<LifecycleCallbacks> = mutableListOf()

    private val appInitializer: AppInitializer by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val initializeStateHolder: InitializeStateHolder by instance()
    private val globalExceptionHandler: GlobalExceptionHandler by instance()
    private val loginSessionManager: LoginSessionManager by instance()
    private val loginRepository: LoginRepository by instance()
    private val agreementService: AgreementService by instance()
    private val changeInitPasswordService: ChangeInitPasswordService by instance()
    private val mainActivityHolder: MainActivityHolder by instance()
    private val mainActivityStateHolder: MainActivityStateHolder by instance()
    private val quickStreamerContextProvider: QuickStreamerContextProvider by instance()
    private val globalMessageQueue: GlobalMessageQueue by instance()
    private val uriConverter: CompositeUriConverter by instance()
    private val bundleConverter: CompositeBundleConverter by instance()

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The navigation toolbars take the app's customizer (before super builds the first of them),
        // which also lets a screen customize its own toolbar.
        NavigationToolbarCustomizer.customizer = AppToolbarCustomizer()
        super.onCreate(savedInstanceState)
        if (isSelfLaunchHandled()) return

        mainActivityHolder.activity = this
        mainActivityStateHolder.activity = this
        quickStreamerContextProvider.activity = this
        // The screens' API errors go to the global handler: its dialogs and maintenance screens.
        APIMixin.onApiError = { e, fragment -> globalExceptionHandler.handleError(fragment, e) }

        mixins.add(BiometricAuthenticationMixin.create(this, kodein))
        mixins.forEach {
            it.onCreate(savedInstanceState)
            it.saveState(savedInstanceState)
        }

        observeStartUpState()
        observeDialogActions()
        // The display settings post an empty message once a new theme is stored; the screens are
        // then built again in that theme.
        globalMessageQueue.addReceiver(object : MessageReceiver {
            override fun handle(message: Message, isStored: Boolean): Boolean {
                if (message !is EmptyMessage) return false
                recreate()
                return true
            }
        }, 0).addTo(disposables)

        // A recreated activity keeps the screens the router restored once start-up has finished.
        if (initializeStateHolder.stateSubject.value != InitializeState.INITIALIZED) {
            initialize(ContextStateInitializer(applicationContext, initializeStateHolder))
        } else if (savedInstanceState == null) {
            router.showRoute(ROUTE_HOME)
        }
        if (savedInstanceState == null) {
            handleLaunchIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleLaunchIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        mixins.forEach {
            it.onStart()
            it.start()
        }
    }

    override fun onStop() {
        mixins.forEach {
            it.onStop()
            it.stop()
        }
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mixins.forEach { it.restoreState(outState) }
    }

    override fun onDestroy() {
        disposables.dispose()
        mixins.forEach { it.onDestroy() }
        mixins.clear()
        super.onDestroy()
    }

    /**
     * LauncherActivity starts this activity with the launcher flags plus CLEAR_TOP and SINGLE_TOP,
     * and with the link and push data to keep; such a start is taken as it is. Any other start is
     * replaced by the self launch intent as in [LGDefaultActivity].
     */
    override fun handleSelfLaunchIntent(): Boolean {
        val launcherFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        val broughtToFront = intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
        if (!broughtToFront && intent.flags and launcherFlags == launcherFlags) {
            return false
        }
        return super.handleSelfLaunchIntent()
    }

    /** Shows the daily maintenance screen in place of the app. */
    fun showMaintenanceScreen() {
        router.showRoute(ROUTE_MAINTENANCE)
    }

    /** Shows the temporary maintenance screen in place of the app. */
    fun showTemporaryMaintenanceScreen() {
        router.showRoute(ROUTE_TEMPORARY_MAINTENANCE)
    }

    /**
     * Starts the app over from the loading screen: the session state is marked for restart, a
     * running start-up is cancelled and the initializers run again, skipping the one-time ones.
     */
    fun restartToLoading() {
        loginSessionManager.markAppRestart()
        restartInitialize()
    }

    /**
     * Shows the loading screen and runs the initializers again once a run in progress has ended.
     */
    private fun restartInitialize() {
        router.showRoute(ROUTE_LOADING)
        launchOnMain {
            initializeStateHolder.initJob?.cancelAndJoin()
            initialize(InitializeContextImpl(applicationContext, false, initializeStateHolder))
        }
    }

    /**
     * Runs the initializers (or joins the run in progress). When they finish the home tab is
     * shown; a failure goes to the global error handler.
     */
    private fun initialize(context: InitializeContext) {
        val job = appInitializer.execute(CoroutineScope(SupervisorJob() + Dispatchers.Main), context)
        launchOnMain {
            try {
                job.await()
            } catch (e: CancellationException) {
                return@launchOnMain
            } catch (e: Exception) {
                mainActivityStateHolder.activity?.let { globalExceptionHandler.showError(it, e) }
                return@launchOnMain
            }
            if (initializeStateHolder.stateSubject.value == InitializeState.INITIALIZED) {
                mainActivityStateHolder.activity?.router?.showRoute(ROUTE_HOME)
            }
        }
    }

    /**
     * The start-up waits for the terms to be agreed and the initial password to be changed; the
     * screens for these are shown here when the services report they are needed. Logging out on the
     * initial-password screen reports the password UNCHANGED, and the user is logged out. A log-out
     * starts the app over, which leads back to the pre-login screen.
     */
    private fun observeStartUpState() {
        agreementService.stateSubject
            .filter { it == AgreementService.State.READY }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { agreementService.showAgreementModal(this) }
            .addTo(disposables)
        changeInitPasswordService.stateSubject
            .filter { it == ChangeInitPasswordService.State.READY }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { changeInitPasswordService.showChangeInitPasswordModal(this) }
            .addTo(disposables)
        // skip(1): the state a new activity finds was reported to the one before it.
        changeInitPasswordService.stateSubject
            .skip(1)
            .filter { it == ChangeInitPasswordService.State.UNCHANGED }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { logout() }
            .addTo(disposables)
        loginSessionManager.state
            .skip(1)
            .filter { it.type == LoginProcessStateType.LOGOUT }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { restartInitialize() }
            .addTo(disposables)
    }

    /**
     * Logs out as the menu's Log out does (MenuPresenter.logout): the server session is ended and,
     * unless the biometric login keeps it, the stored login is cleared.
     */
    private fun logout() {
        if (!applicationPropertyRepository.isBiometricAuthEnabled) {
            val idToken = loginSessionManager.idToken.orEmpty()
            launchOnMain(ignoreError = true) { loginRepository.saveIdToken(idToken) }
            applicationPropertyRepository.run {
                isAutoAuthEnabled = false
                refreshToken = null
            }
        }
        applicationPropertyRepository.skipBioAuth = true
        loginSessionManager.markLoggedOut()
    }

    /** Answers the error dialogs whose ids name this activity (see GlobalExceptionHandler). */
    private fun observeDialogActions() {
        DialogManager.dialogSubject
            .subscribe { (dialogId, dialog) ->
                if (dialog !is DialogResponder) return@subscribe
                val deferredActionType = dialog.deferredActionType ?: return@subscribe
                launchOnMain {
                    onDialogAction(dialogId, deferredActionType.await())
                }
            }
            .addTo(disposables)
    }

    private fun onDialogAction(dialogId: String, actionType: DialogActionType) {
        when (dialogId) {
            DIALOG_APP_RESTART, DIALOG_PROMPT_AND_APP_RESTART -> {
                if (actionType == DialogActionType.OK) restartToLoading()
            }
            DIALOG_APP_VERSION_ERROR -> {
                if (actionType == DialogActionType.OK) openUrl("market://details?id=$packageName")
            }
        }
    }

    /** Posts what the launch link (data) and the push payload (string extras) ask for. */
    private fun handleLaunchIntent(intent: Intent?) {
        intent?.data?.let { uri ->
            uriConverter.convert(uri)?.let { globalMessageQueue.post(it) }
        }
        intent?.extras?.let { extras ->
            bundleConverter.convert(extras)?.let { globalMessageQueue.post(it) }
        }
    }

    companion object {
        private const val ROUTE_LOADING = "loading"
        private const val ROUTE_HOME = "main/home"
        private const val ROUTE_MAINTENANCE = "maintenance"
        private const val ROUTE_TEMPORARY_MAINTENANCE = "temporaryMaintenance"

        private const val DIALOG_APP_RESTART = "MainActivity:AppRestart"
        private const val DIALOG_APP_VERSION_ERROR = "MainActivity:AppVerError"
        private const val DIALOG_PROMPT_AND_APP_RESTART = "MainActivity:PROMPT_AND_APP_RESTART"
    }
}
