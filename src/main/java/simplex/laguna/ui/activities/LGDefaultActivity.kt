/*
 * Base activity that either relaunches itself or builds a full-screen flex layout and hands it to
 * a Router. onCreate first runs handleSelfLaunchIntent. If that finishes the activity, nothing
 * else is set up. Otherwise it registers the back callback, initializes SoLoader, installs a
 * BlockScreenManager, applies the theme and calls onBeforeContentCreated. It then builds the body
 * and content views, attaches the router and root fragment, and restores view ids. Router and
 * ViewIdManager state is written in onSaveInstanceState and read back in onCreate, and back
 * presses consult _exitEnabled and ExitGuarded.
 */
@file:Suppress("ACCIDENTAL_OVERRIDE") // the platform's hidden ContextThemeWrapper.getThemeResId() has the JVM name of themeResId
package simplex.laguna.ui.activities

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import com.facebook.soloader.SoLoader
import tuple.Logger
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.createLauncherIntent
import simplex.laguna.ui.extensions.getDisplaySize
import simplex.laguna.ui.extensions.getWindowSize
import simplex.laguna.ui.extensions.handleBackPress
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.RouterProvider
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.BlockScreenManager
import simplex.laguna.ui.utils.BlockScreenManagerProvider
import simplex.laguna.ui.utils.ViewIdManager
import simplex.laguna.ui.utils.ViewIdManagerOwner
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutOptions

abstract class LGDefaultActivity : AppCompatActivity(), RouterProvider, ViewIdManagerOwner, BlockScreenManagerProvider {
    override val router = Router()
    override val viewIdManager = ViewIdManager()

    override val blockScreenManager: BlockScreenManager?
        get() = _blockScreenManager
    private var _blockScreenManager: BlockScreenManager? = null

    private var _usesEdgePadding: Boolean = false

    /** self launch intent를 실행했는지 여부 */
    private var _selfLaunchHandled: Boolean = false

    /**
     * When false, back presses never finish the activity, whatever an ExitGuarded activity would
     * return; changed through setExitEnabled.
     */
    private var _exitEnabled: Boolean = true

    /**
     * Set as the router's routeConfig in setupNavigation; rootScreenTag is the tag the root
     * fragment is attached under.
     */
    protected abstract val rootScreen: NavigationRoute

    protected abstract val rootScreenTag: String

    /**
     * Applied in onCreate after super.onCreate and after the self-launch check, so a relaunching
     * activity never sets it.
     */
    @get:StyleRes
    open val themeResId: Int
        get() = R.style.LGDefaultWhiteTheme

    /** LGDefaultActivity에서 제공하는 화면 전체에 영향을 미치는 초기화 작업을 수행합니다. */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When true the activity is already finishing. Returning here skips the back callback,
        // block screen manager, content views and router, and isSelfLaunchHandled lets subclasses
        // detect this after super.onCreate returns.
        if (handleSelfLaunchIntent()) {
            _selfLaunchHandled = true
            return
        }
        registerBackPressHandler()

        SoLoader.init(this, false)
        setBlockScreenManager(BlockScreenManager(supportFragmentManager))

        setTheme(themeResId)

        val actionBar = supportActionBar
        actionBar?.hide()

        // Subclasses can call setUsesEdgePadding here, because the flag is read just below.
        onBeforeContentCreated(savedInstanceState)

        // Width by which the window exceeds the display, split evenly: window 1200 and display
        // 1080 give 120, so 60 on each side. An equal or narrower window gives no padding.
        val paddingForEdgePanel: Int? = if (_usesEdgePadding) {
            val displaySize = getDisplaySize() ?: Point()
            val windowSize = getWindowSize() ?: Point()
            val windowWidth = windowSize.x
            val displayWidth = displaySize.x
            if (windowWidth - displayWidth > 0) { windowWidth - displayWidth } else { null }
        } else {
            null
        }

        val body = StyledFrameLayout(this)
        layoutOptions(body).setEnabled(true)
        body.setFlexShrink()
        body.id = R.id.lg_activity_body

        if (paddingForEdgePanel != null) {
            body.mergeStyle {
                setPaddingHorizontal(paddingForEdgePanel / 2)
            }
        }

        // The content view is the only child of body, and body becomes the activity's content
        // view.
        val content = LgView(ViewBuilder.contextOf(body))
        layoutOptions(content).setEnabled(true)
        content.applyStyle(null)
        content.setFlexShrink()
        content.id = R.id.lg_activity_content
        ViewBuilder.addView(body, content)
        ViewBuilder.setContentView(this, body)

        // Runs only after the content view exists; setupNavigation must set routeConfig before
        // attaching the root fragment.
        router.attachActivity(this, savedInstanceState)
        setupNavigation()
        viewIdManager.restoreState(this, savedInstanceState)
    }

    override fun onDestroy() {
        // Each activity gets a new dialog manager, so this one's subscription to the shared subject
        // ends here; otherwise it would keep the manager and its fragment manager alive.
        router.dialogManager?.dispose()
        super.onDestroy()
    }

    @CallSuper
    protected open fun handleSelfLaunchIntent(): Boolean {
        // Brought-to-front intents only finish. Any flags other than exactly NEW_TASK combined
        // with RESET_TASK_IF_NEEDED finish and start this class again through
        // createLauncherIntent. Exactly those flags continue normal creation. `or` binds tighter
        // than `!=`, so the whole flag value is compared with the combination, not tested bit by
        // bit.
        return when {
            (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 -> {
                // 액티비티가 front로 올라온 경우, self launch intent를 전송할 필요 없이 즉시 종료
                Logger.d(TAG, "cancel self launch intent & finish only!")
                finish()
                true
            }

            // launch flag가 다르면 self launch intent로 다시 실행
            intent.flags != Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED -> {
                Logger.d(TAG, "send self launch intent & finish!")
                finish()
                startActivity(createLauncherIntent(this::class.java))
                true
            }

            else -> {
                // self launch
                false
            }
        }
    }

    protected open fun onBeforeContentCreated(savedInstanceState: Bundle?) {
    }

    open fun registerBackPressHandler() {
        // The callback is always enabled, so the default back handling never runs. The activity
        // finishes only when shouldFinishOnBack() allows it. Tied to this activity's lifecycle, it
        // is added after the fragment manager's own callback and so runs before it.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (shouldFinishOnBack()) {
                    finish()
                }
            }
        })
    }

    /**
     * Returns false when exit is disabled. For an ExitGuarded activity it returns false when
     * handleBackPress returns true, and it returns true otherwise.
     */
    fun shouldFinishOnBack(): Boolean {
        if (!_exitEnabled) {
            return false
        }
        if (this is ExitGuarded) {
            return !handleBackPress()
        }
        return true
    }

    open fun setBlockScreenManager(blockScreenManager: BlockScreenManager?) {
        this._blockScreenManager = blockScreenManager
    }

    protected fun setupNavigation() {
        router.routeConfig = rootScreen
        val fragmentManager = supportFragmentManager
        router.attachRootFragment(fragmentManager, rootScreenTag)
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewIdManager.saveState(this, outState)
        router.saveState(this, outState)
    }

    fun setUsesEdgePadding(usesEdgePadding: Boolean) {
        this._usesEdgePadding = usesEdgePadding
    }

    /**
     * True only when onCreate returned early through handleSelfLaunchIntent.
     */
    fun isSelfLaunchHandled() = _selfLaunchHandled

    fun setExitEnabled(exitEnabled: Boolean) {
        this._exitEnabled = exitEnabled
    }

    companion object {
        private const val TAG = "LGDefaultActivity"
    }
}
