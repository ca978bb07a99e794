/*
 * Shows the loading screen that reflects pre-login initialization progress and then hands control
 * to the login flow or the pre-login route. createView builds the view tree and stores the message
 * text and progress bar in lateinit fields. onResume writes to those fields from its
 * subscriptions, so the views must exist before the fragment resumes. onResume also subscribes to
 * login session state and biometric results; everything subscribed there is disposed on pause and
 * re-subscribed on the next resume. Dialog results are subscribed once in onCreate and forwarded
 * to the presenter until destroy.
 */
package jp.ne.alravel.sasanqua.view.screen.loading

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.LoginMethodType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.state.BiometricAuthenticationStateHolder
import jp.ne.alravel.sasanqua.state.LoginProcessStateType
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.mixin.biometrics.findBiometricAuthenticationMixin
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import tuple.Logger
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.asObservable
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.DialogResponder
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.addTextView
import simplex.laguna.util.initializer.InitializeStateHolder

class LoadingFragment : BaseFragment() {
    /**
     * Built through Kodein's newInstance with a LoadingViewModel constructor, and shared by this
     * fragment and its presenter.
     */
    private val vm: LoadingViewModel by newInstance { LoadingViewModel() }
    private val applicationContext: Context by instance()
    private val initializeState: InitializeStateHolder by instance()
    private val loginSessionHolder: LoginSessionHolder by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Both are assigned only in createView; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressText: TextView
    private lateinit var progress: ProgressBar

    // 保存状態から復元される認証実行中フラグ
    private var runningAuthentication: Boolean = false

    /**
     * Created lazily on first use, so the fragment must be attached by then, because
     * requireContext throws otherwise. If no router is found, null is passed in place of a bound
     * router.
     */
    private val presenter: LoadingPresenter by lazy {
        LoadingPresenter(
            requireContext(),
            vm,
            findBiometricAuthenticationMixin(),
            this,
            findRouter()?.bindRouter(this),
            kodein,
        )
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()

        // Scales each emitted rate by 100 and truncates it to fit the bar's max of 100; for
        // example, 0.457 becomes 45.
        initializeState.progressRate.subscribe {
            Logger.d("LoadingFragment", "preLoginInitializationProgress:" + it)
            progress.progress = (it * 100).toInt()
        }.addTo(onPauseDisposable)

        // 進捗メッセージ(文字列リソースID)が届いたときのみ表示を更新する
        initializeState.extraSubject.subscribe {
            it.value?.let { res ->
                progressText.setText(res)
            }
        }.addTo(onPauseDisposable)

        // Only READY_TO_LOGIN starts the login flow; every other state type is ignored here.
        loginSessionHolder.stateStream.subscribe { event ->
            when (event.type) {
                LoginProcessStateType.READY_TO_LOGIN -> {
                    presenter.startLoginFlow()
                }
                else -> {}
            }
        }.addTo(onPauseDisposable)

        // 生体認証の結果に応じてログイン処理またはプレログイン画面へ進む
        findBiometricAuthenticationMixin()?.let { bioAuth ->
            bioAuth.stateSubject?.asObservable()?.subscribe { state ->
                when (state) {
                    BiometricAuthenticationStateHolder.State.SUCCESS -> {
                        // The view model is told first, and the login method is set to BIOMETRIC
                        // before autoAuthentication runs, so the presenter has the method in place
                        // when it authenticates.
                        vm.onBiometricAuthenticationSucceeded()
                        presenter.selectLoginMethod(LoginMethodType.BIOMETRIC)
                        presenter.autoAuthentication()
                    }
                    BiometricAuthenticationStateHolder.State.USER_CANCEL -> {
                        findRouter()?.showRoute("prelogin")
                    }
                    BiometricAuthenticationStateHolder.State.ERROR_CANNOT_USE_BIO_AUTH_FEATURE -> {
                        // Turns the stored biometric setting off before routing, because this
                        // device cannot use the biometric feature.
                        applicationPropertyRepository.isBiometricAuthEnabled = false
                        findRouter()?.showRoute("prelogin")
                    }
                    // FAILURE, ERROR and USER_CANCEL all fall back to the same "prelogin" route;
                    // any other state does nothing.
                    BiometricAuthenticationStateHolder.State.FAILURE -> {
                        findRouter()?.showRoute("prelogin")
                    }
                    BiometricAuthenticationStateHolder.State.ERROR -> {
                        findRouter()?.showRoute("prelogin")
                    }
                    else -> {
                        // NOP
                    }
                }
            }?.addTo(onPauseDisposable)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under this key so that onCreate can restore the flag after the fragment is
        // recreated.
        outState.putBoolean("LoadingFragment:runningAuthentication", runningAuthentication)
    }

    /**
     * Builds a frame with three children added in order: a full-screen background, a centered logo
     * and a footer holding the progress display. The background is added first so that it sits
     * beneath the others.
     */
    override fun createView(ui: AnkoContext<Fragment>): View {
        val containerStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(containerStyle)

        // 背景画像(画面全体に配置)
        val backgroundScaleType = ImageView.ScaleType.CENTER_CROP
        val backgroundModel = ImageViewModel()
        val background = ImageViewWrapper(AnkoInternals.getContext(root), backgroundModel, backgroundScaleType)
        ViewStyler.of(background).setEnabled(true)
        background.applyStyle(null)
        // All four insets are 0 with absolute positioning, so the background stretches over the
        // whole root.
        background.mergeStyle {
            positionType = YogaPositionType.ABSOLUTE
            top = 0
            left = 0
            right = 0
            bottom = 0
        }
        background.vm.imageResource.onNextOptional(R.drawable.ic_splash_background)
        AnkoInternals.addView(root, background)

        // ロゴ(中央に配置)
        val logoContainer = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(logoContainer).setEnabled(true)
        logoContainer.applyStyle(null)
        // flex-grow lets the logo container take up the space left over, and its children are
        // centered inside it.
        logoContainer.applyClassNames("justify-center items-center flex-grow")
        val logoScaleType = ImageView.ScaleType.CENTER_CROP
        val logoModel = ImageViewModel()
        val logo = ImageViewWrapper(AnkoInternals.getContext(logoContainer), logoModel, logoScaleType)
        ViewStyler.of(logo).setEnabled(true)
        logo.applyStyle(null)
        // The logo has a fixed size of 181 by 32 dip.
        logo.setWidth2(logo.dip(181))
        logo.setHeight2(logo.dip(32))
        logo.vm.imageResource.onNextOptional(R.drawable.ic_splash_foreground)
        AnkoInternals.addView(logoContainer, logo)
        AnkoInternals.addView(root, logoContainer)

        // 下部の進捗表示(インジケータ + メッセージ + 進捗バー)
        val footer = FlexRowView(AnkoInternals.getContext(root))
        ViewStyler.of(footer).setEnabled(true)
        footer.applyStyle(null)
        // The footer row is fixed at 60 dip high.
        footer.setHeight2(footer.dip(60))
        footer.applyClassNames("mx-md mb-sm")

        val indicatorContainer = LgView(AnkoInternals.getContext(footer))
        ViewStyler.of(indicatorContainer).setEnabled(true)
        indicatorContainer.applyStyle(null)
        indicatorContainer.mergeStyle {
            width = indicatorContainer.dip(50)
            // With a width of 50 dip and an aspect ratio of 1, the indicator's container is a 50
            // by 50 dip square.
            aspectRatio = 1f
            alignSelf = YogaAlign.CENTER
        }
        val indicator = ProgressBar(indicatorContainer.context)
        ViewStyler.of(indicator).setEnabled(true)
        indicator.applyStyle(null)
        indicator.indeterminateTintList =
            ColorStateList.valueOf(indicator.context.getColorFromTheme(R.attr.lg_color_background))
        AnkoInternals.addView(indicatorContainer, indicator)
        AnkoInternals.addView(footer, indicatorContainer)

        val progressColumn = ColumnView(AnkoInternals.getContext(footer))
        ViewStyler.of(progressColumn).setEnabled(true)
        progressColumn.applyStyle(null)
        progressColumn.mergeStyle {
            flexGrow = 1f
            justifyContent = YogaJustify.FLEX_END
            marginLeft = progressColumn.dip(15)
            paddingBottom = progressColumn.dip(20)
        }
        // Kept in a field so that onResume can swap its text when a message resource arrives.
        progressText = progressColumn.addTextView()
        // Uses the horizontal style so the bar shows a determinate value rather than spinning like
        // the indicator.
        val progressBar = ProgressBar(progressColumn.context, null, android.R.attr.progressBarStyleHorizontal)
        ViewStyler.of(progressBar).setEnabled(true)
        progressBar.applyStyle(null)
        progressBar.progressTintList =
            ColorStateList.valueOf(progressBar.context.getColorFromTheme(R.attr.lg_color_background))
        progressBar.progressBackgroundTintList =
            ColorStateList.valueOf(progressBar.context.getColorFromTheme(R.attr.lg_color_dark_gray))
        progressBar.scaleY = 0.6f
        // A max of 100 matches the ×100 scaling applied to progressRate in onResume.
        progressBar.max = 100
        AnkoInternals.addView(progressColumn, progressBar)
        // Assigned to the field here; the progressRate subscription writes to it.
        progress = progressBar
        AnkoInternals.addView(footer, progressColumn)
        AnkoInternals.addView(root, footer)

        AnkoInternals.addView(ui, root)
        return root
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to false when there is no saved state, as on a fresh start.
        runningAuthentication = savedInstanceState?.getBoolean("LoadingFragment:runningAuthentication") ?: false

        val bioAuth = findBiometricAuthenticationMixin()
        // The biometric mixin is set to idle here, before any onResume subscribes to its
        // stateSubject.
        bioAuth?.setIdle()

        // ダイアログの操作結果をPresenterへ渡す
        DialogManager.dialogSubject.subscribe { (dialogId, dialog) ->
            if (dialog !is DialogResponder) return@subscribe
            // Dialogs with no deferred action are skipped. Otherwise a coroutine on the main
            // thread suspends until the action resolves, then passes it to the presenter together
            // with the dialog's id.
            val deferredActionType = dialog.deferredActionType ?: return@subscribe
            launchOnMain {
                presenter.onDialogAction(dialogId, deferredActionType.await())
            }
        }.addTo(onDestroyDisposable)
    }
}
