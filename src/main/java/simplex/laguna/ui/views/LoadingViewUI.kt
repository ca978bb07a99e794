/*
 * Builds a full-size overlay that blocks touches and centers a progress bar, then drives it from
 * the loadingVisible subject. startProgress waits delayMs before applyState reveals the bar and
 * fades the block's background in, so brief loads never show it. stopProgress cancels that wait
 * and applies the current state at once. Background colors come from the optional fields or from
 * theme attributes, and a new fade begins from currentColor when it is set.
 */
package simplex.laguna.ui.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ProgressBar
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.applyViewStyle
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.yogaNode as yoga

open class LoadingViewUI : UiComponent<BaseRelativeView> {

    private var progressBar: ProgressBar? = null
    private var blockView: ViewGroup? = null

    /**
     * When left null, applyState falls back to the theme's loading background attributes.
     */
    var loadingColor: Int? = null
    var transparentColor: Int? = null

    private var currentColor: Int? = null
    private var animator: ValueAnimator? = null

    /**
     * Blends startColor toward endColor by the animator's current fraction; for example, 0.5 gives
     * the midpoint of each ARGB channel.
     */
    private fun updateColor(
        evaluator: ArgbEvaluator,
        startColor: Int,
        endColor: Int,
        blockView: ViewGroup,
        it: ValueAnimator
    ) {
        val fraction = it.animatedValue as Float
        val color = evaluator.evaluate(fraction, startColor, endColor) as Int
        blockView.setBackgroundColor(color)
    }

    lateinit var context: Context

    override fun createView(ui: UiContext<out BaseRelativeView>): View {
        this.context = ui.ctx
        val owner = ui.view
        // Pinning the owner absolutely at 0 on every edge makes the overlay cover the whole
        // parent.
        owner.yoga.setPositionType(YogaPositionType.ABSOLUTE)
        owner.yoga.setPosition(YogaEdge.ALL, 0f)
        val root = LgView(ViewBuilder.getContext(ui))
        root.yoga.setYogaEnabled(true)
        root.applyViewStyle(null)
        root.setFlexGrow2()
        root.addProgressBar()
        // swallow all touches so nothing below the loading overlay reacts
        root.setOnTouchListener { _, _ -> true }
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Overridable; applyState only touches progressBar and blockView, so an override that leaves
     * them null gets no visibility or color changes.
     */
    protected open fun ViewManager.addProgressBar() {
        val block = LgView(ViewBuilder.getContext(this))
        block.yoga.setYogaEnabled(true)
        block.applyViewStyle(null)
        block.setFlexGrow2()
        block.yoga.setAlignItems(YogaAlign.CENTER)

        block.yoga.setJustifyContent(YogaJustify.CENTER)

        val bar = ProgressBar(ViewBuilder.getContext(block))
        bar.yoga.setYogaEnabled(true)
        bar.applyViewStyle(null)
        ViewBuilder.addView(block, bar)
        progressBar = bar
        ViewBuilder.addView(this, block)
        blockView = block
    }

    val loadingVisible = createBooleanSubject(false)

    var progressJob: Job? = null

    /**
     * If visibility flips back within 150 ms, stopProgress cancels the 200 ms job before
     * applyState runs, so the bar never appears.
     */
    var delayMs = 200L
    var animationDurationMs = 100L

    open fun startProgress() {
        // A pending job means a show is already scheduled; returning early keeps its original
        // delay instead of restarting it.
        if (progressJob != null)
            return
        progressJob = launchOnMain(ignoreError = true) {
            delay(delayMs)
            applyState()
            // Cleared after applying so a later startProgress can schedule again.
            progressJob = null
        }
    }

    open fun stopProgress() {
        progressJob?.let {
            if (it.isActive)
                it.cancel()
            progressJob = null
        }
        // Runs even with no pending job, so the view reflects loadingVisible immediately.
        applyState()
    }

    protected fun applyState() {
        val visible = loadingVisible.requireValue
        progressBar?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
        blockView?.let { block ->
            val targetColor = loadingColor ?: context.getColorFromTheme(R.attr.lg_color_loading_view_background)
            val transparentColor = transparentColor ?: context.getColorFromTheme(R.attr.lg_color_loading_view_background_transparent)
            val startColor = currentColor
            // Cancelling the running fade stops two animators from writing the same background.
            animator?.cancel()

            if (visible) {
                if (animationDurationMs > 0) {
                    val evaluator = ArgbEvaluator()
                    val begin = startColor ?: transparentColor
                    // A single value animates the fraction from 0 to 1 over animationDurationMs,
                    // blending begin into targetColor.
                    animator = ValueAnimator.ofFloat(1f).apply {
                        duration = animationDurationMs
                        addUpdateListener { updateColor(evaluator, begin, targetColor, block, it) }
                    }
                    animator?.start()
                } else {
                    // A zero or negative duration sets the target color directly.
                    block.setBackgroundColor(targetColor)
                    currentColor = targetColor
                }
            } else {
                // Hiding skips animation and turns the block transparent at once.
                block.setBackgroundColor(transparentColor)
                currentColor = transparentColor
            }
        }
    }
}
