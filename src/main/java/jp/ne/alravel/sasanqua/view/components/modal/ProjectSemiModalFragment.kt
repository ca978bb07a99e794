/*
 * Builds a modal sheet that sits below a tappable backdrop and opens by animating its body from
 * zero to its content height. createView lays out the views and then registers two global-layout
 * listeners: the first runs once to set the width and start the opening animation, and the second
 * waits for expanded before calling onDisplayComplete. Touches on the body feed onSwipeGesture,
 * which resizes the sheet while dragging and then animates to swipeTargetHeight on release. Every
 * height change ends in createHeightAnimator. It blocks touches while running, and when it ends it
 * either finishes the modal (target at or below the threshold) or fixes the height and marks the
 * sheet expanded.
 */
package jp.ne.alravel.sasanqua.view.components.modal

import simplex.laguna.ui.router.dispatchModalEvent
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import kotlin.math.min
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.extensions.hideKeyboard
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.addFocusCatcher
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import org.jetbrains.anko.DimensionUtils

open class ProjectSemiModalFragment : BaseModalFragment() {
    /**
     * Events sent through dispatchModalEvent: finish sends IdleState, and dismissWithPayload wraps
     * createPayload's result in PayloadState.
     */
    sealed class ModalState {
        object IdleState : ModalState()
        class PayloadState(val payload: Any?) : ModalState()
    }

    /**
     * On release, ADJUST snaps either to zero or back to the open height, while FREE settles at
     * the current height; FIX builds no swipe bar and adds no gesture.
     */
    enum class SwipeMoveType {
        ADJUST,
        FREE,
        FIX
    }

    /**
     * The sheet body, assigned in layoutView; every animated or dragged height is written here, so
     * reading it before createView throws.
     */
    lateinit var placeholder: LgView
    private var swipeBar: LgView? = null
    private var header: LgView? = null
    private var contentTop: LgView? = null
    private var footer: LgView? = null

    /**
     * Recomputed from measured heights on each read, so it is 0 before the first layout pass.
     */
    private val contentHeight get() = sumSectionHeights()

    /**
     * For example, 900 px of content in 800 px of space opens at 800.
     */
    private val openHeight get() = min(contentHeight, availableHeight)
    private val availableWidth: Int get() = viewWidth

    private var touchStartY: Float = 0f

    /**
     * Positive when the last move made the sheet shorter than its height at that moment; read by
     * swipeTargetHeight.
     */
    private var dragOffset: Int = 0

    /**
     * Set only when an animation ends above the threshold; it releases the display-complete
     * listener.
     */
    private var expanded: Boolean = false

    private var topGapDp: Float = 5f

    private var swipeMoveType = SwipeMoveType.ADJUST

    /**
     * False while a height animation runs, and the touch blocker intercepts every touch meanwhile.
     */
    private var touchEnabled = true

    val isTouchEnabled get() = touchEnabled

    /**
     * In dp; converted to pixels before it is compared in onAnimationEnd.
     */
    val collapseThreshold: Int = 60

    /**
     * Root height minus the top gap in pixels, e.g. 2000 px at density 3 gives 2000 − 15 = 1985; 0
     * with no view.
     */
    private val availableHeight: Int get() {
        return view?.let { v ->
            v.height - DimensionUtils.dip(requireActivity(), topGapDp)
        } ?: 0
    }

    /**
     * In ADJUST mode, a release after a shrinking move targets 0, which finishes the modal;
     * otherwise it targets the open height. Other modes keep the current height.
     */
    private val swipeTargetHeight: Int get() {
        val dragging = dragOffset > 0
        return if (swipeMoveType == SwipeMoveType.ADJUST) (if (dragging) 0 else min(availableHeight, contentHeight))
        else placeholder.height
    }

    open val viewWidth: Int get() {
        return view?.let { v ->
            v.width
        } ?: 0
    }

    /**
     * Light background with 20 dp rounded top corners for the sheet body.
     */
    private var bodyStyle: StyleRule = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background_light)
        setTopLeftRadius(DimensionUtils.dip(it, 20).toFloat())
        setTopRightRadius(DimensionUtils.dip(it, 20).toFloat())
    }

    /**
     * The listeners are added after layout so placeholder is already assigned when the first
     * global layout fires.
     */
    override fun createView(ui: AnkoContext<out Fragment>): View {
        val group = ui.layoutView()
        group.addOnGlobalLayoutListenerToResize()
        return group
    }

    /**
     * Nests root > touch blocker > [backdrop, sheet container > body], with the backdrop's flex
     * growth taking the space above the sheet.
     */
    open fun ViewManager.layoutView(): ViewGroup {
        val rootStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(this))
        ViewStyler.of(root).setEnabled(true)
        root.setStyleRule(rootStyle)
        root.applyClasses("items-center")
        root.addFocusCatcher().requestFocus()
        root.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_dialog_background)
        }
        // Swallows touches while the height animation runs
        val touchBlocker = object : LgView(root.context) {
            override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = !isTouchEnabled
        }
        AnkoInternals.getContext(root)
        ViewStyler.of(touchBlocker).setEnabled(true)
        touchBlocker.setStyleRule(null)
        touchBlocker.setFlexGrow2()
        // Area above the sheet; tapping it collapses the modal
        val backdrop = MaskedRippleFrameLayout(AnkoInternals.getContext(touchBlocker))
        ViewStyler.of(backdrop).setEnabled(true)
        backdrop.setStyleRule(null)
        backdrop.mergeStyle {
            setFlexGrow(1.0f)
            setFlexBasis(0.0f)
        }
        // Collapsing targets 0, which is always at or below the threshold, so the animation ends
        // by finishing the modal.
        backdrop.setExclusiveOnClick {
            animateCollapse()
        }
        AnkoInternals.addView(touchBlocker, backdrop)
        val sheetContainer = MaskedRippleFrameLayout(AnkoInternals.getContext(touchBlocker))
        ViewStyler.of(sheetContainer).setEnabled(true)
        sheetContainer.setStyleRule(null)
        val rule = bodyStyle
        val body = LgView(AnkoInternals.getContext(sheetContainer))
        ViewStyler.of(body).setEnabled(true)
        body.setStyleRule(rule)
        // The sections stack in this order, and each is null when not built, adding nothing to the
        // content height.
        swipeBar = body.layoutSwipeBar()
        header = body.createHeader()
        contentTop = body.createContentTop()
        footer = body.createFooter()
        if (swipeMoveType != SwipeMoveType.FIX) addSwipeGesture(body)
        AnkoInternals.addView(sheetContainer, body)
        placeholder = body
        AnkoInternals.addView(touchBlocker, sheetContainer)
        AnkoInternals.addView(root, touchBlocker)
        AnkoInternals.addView(this, root)
        return root
    }

    /**
     * A 22 dp tall centered bar holding a 37×4 dp rounded handle; returns null for FIX.
     */
    open fun ViewManager.layoutSwipeBar(): LgView? {
        if (swipeMoveType == SwipeMoveType.FIX) return null
        val bar = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(bar).setEnabled(true)
        bar.setStyleRule(null)
        bar.mergeStyle {
            setAlignSelf(YogaAlign.CENTER)
            setHeight(DimensionUtils.dip(it, 22))
        }
        val handle = LgView(AnkoInternals.getContext(bar))
        ViewStyler.of(handle).setEnabled(true)
        handle.setStyleRule(null)
        handle.mergeStyle {
            setMarginTop(DimensionUtils.dip(it, 15))
            setHeight(DimensionUtils.dip(it, 4))
            setWidth(DimensionUtils.dip(it, 37))
            setBackgroundColorAttr(R.attr.lg_color_swipe_bar)
            setCornerRadius(DimensionUtils.dip(it, 3).toFloat())
        }
        AnkoInternals.addView(bar, handle)
        AnkoInternals.addView(this, bar)
        return bar
    }

    /**
     * These hooks delegate to the layout* methods, so subclasses may override either layer.
     */
    open fun ViewManager.createHeader(): LgView? = layoutHeader()
    open fun ViewManager.createContentTop(): LgView? = layoutContentView()
    open fun ViewManager.createFooter(): LgView? = layoutFooter()

    // The sections under the names most sheets override
    open fun ViewManager.layoutHeader(): LgView? = null
    open fun ViewManager.layoutContentView(): LgView? = null
    open fun ViewManager.layoutFooter(): LgView? = null

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        // Hides the soft keyboard on the parent fragment's view.
        this.parentFragment?.view?.hideKeyboard()
    }

    private fun addSwipeGesture(group: ViewGroup) {
        // Returning true consumes every event, so the body keeps receiving the MOVE and UP events
        // after DOWN.
        group.setOnTouchListener(FunctionTouchListener { _, event ->
            onSwipeGesture(event)
            true
        })
    }

    private fun onSwipeGesture(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchStartY = event.y
            MotionEvent.ACTION_MOVE -> {
                val newHeight = event.y.computeSwipeHeight()
                // Measured against the height from before this move is applied.
                dragOffset = placeholder.height - newHeight
                placeholder.mergeStyle {
                    setHeight(newHeight)
                }
                // The parent must re-measure so the flex layout honours the new style height.
                placeholder.parent?.requestLayout()
            }
            // An interrupted gesture settles exactly like a release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> swipeTargetHeight.createHeightAnimator().start()
        }
    }

    /**
     * With height 800, start 100 and y 250, dy is 150, giving min(650, openHeight). Upward drags
     * grow the sheet but never past the open height.
     */
    private fun Float.computeSwipeHeight(): Int{
        val dy = (this - touchStartY).toInt()
        return min(placeholder.height - dy, min(contentHeight, availableHeight))
    }

    fun setExpanded(value: Boolean) {
        expanded = value
    }

    fun setTouchEnabled(value: Boolean) {
        touchEnabled = value
    }

    /**
     * Sums measured heights, treating absent sections as 0; subclasses may override it.
     */
    open fun sumSectionHeights(): Int = (swipeBar?.height ?: 0) + (header?.height ?: 0) + (contentTop?.height ?: 0) + (footer?.height ?: 0)

    private fun ViewGroup.addOnGlobalLayoutListenerToResize() {
        val viewGroup = this
        // first large resize
        val onceLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so that the layouts triggered by the animation do not start it
                // again.
                viewGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                placeholder.setWidth2(availableWidth)
                openHeight.createHeightAnimator().start()
            }
        }
        viewGroup.viewTreeObserver.addOnGlobalLayoutListener(onceLayoutListener)

        // notify expanding finished
        val onceCompleteInitialDisplayListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Stays registered across layout passes until expanded is true, then fires
                // onDisplayComplete once.
                if (expanded) {
                    viewGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    onDisplayComplete()
                }
            }
        }
        viewGroup.viewTreeObserver.addOnGlobalLayoutListener(onceCompleteInitialDisplayListener)
    }

    /**
     * Animates the placeholder from its current height to the receiver over 80 ms.
     */
    private fun Int.createHeightAnimator(): ValueAnimator = ValueAnimator.ofInt(placeholder.height, this).apply {
        duration = 80
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            val value = it.animatedValue as Int
            placeholder.setHeight2(value)
            // Each frame re-requests layout so the surrounding views follow the sheet.
            placeholder.parent?.requestLayout()
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                this@createHeightAnimator.let {
                    // Targets at or below collapseThreshold, after DimensionUtils.dip, close the modal. An
                    // open with zero content height therefore finishes straight away.
                    if (it <= DimensionUtils.dip(requireActivity(), collapseThreshold)) finish()
                    else {
                        // Pins the final height so that it does not rely on the last animated
                        // frame.
                        placeholder.setHeight2(it)
                        setExpanded(true)
                        placeholder.parent?.requestLayout()
                    }
                }
                // Touch is restored whether the modal finished or expanded.
                setTouchEnabled(true)
            }

            // A cancelled animation neither finishes nor expands; it only re-enables touch.
            override fun onAnimationCancel(animation: Animator) {
                setTouchEnabled(true)
            }

            override fun onAnimationStart(animation: Animator) {
                setTouchEnabled(false)
            }
        })
    }

    /**
     * Called once, on the first layout pass after the sheet has expanded.
     */
    open fun onDisplayComplete() {}

    open fun finish() {
        dispatchModalEvent(ModalState.IdleState)
    }

    open fun dismissWithPayload() {
        // The payload is built at dismissal time.
        dispatchModalEvent(ModalState.PayloadState(createPayload()))
    }

    open fun createPayload(): Any? = null

    private fun animateCollapse() {
        // Collapse from any height ends in finish via onAnimationEnd.
        0.createHeightAnimator().start()
    }
}
