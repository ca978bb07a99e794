package kc

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaConstants
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaNode
import com.facebook.yoga.YogaUnit
import com.facebook.yoga.YogaValue
import kotlin.math.roundToInt

/**
 * A container that lays out its children by flexbox, through the YogaNodes of their
 * [ViewStyler]s. LgViews nested in an LgView form one node tree, which the outermost one lays
 * out in a single pass; so do FrameLayouts and RelativeLayouts filled through the flex DSL (a
 * touchable row, an image container), whose children are then placed through their layout
 * params. Every other child is a leaf whose node measures the view. Children left out of the flex
 * layout (ViewStyler.setEnabled(false)) are laid out over the others, at the top left, as in a
 * FrameLayout.
 */
open class LgView(context: Context) : ViewGroup(context) {

    private val flexStyler: ViewStyler = ViewStyler.of(this)

    /** Whether an enclosing LgView lays this view out as a part of its own node tree. */
    private val isLaidOutByParent: Boolean
        get() = isInFlexTree(this)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isLaidOutByParent) {
            // The parent has computed this view's size with the rest of the tree.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        } else {
            attachNodes(this)
            calculateLayout(widthMeasureSpec, heightMeasureSpec)
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (isFlexChild(child)) {
                val node = ViewStyler.of(child).node
                if (isFlexFrame(child)) placeFrameChildren(child as ViewGroup)
                child.measure(
                    MeasureSpec.makeMeasureSpec(node.layoutWidth.roundToInt(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(node.layoutHeight.roundToInt(), MeasureSpec.EXACTLY)
                )
                if (child is SwipeRefreshLayout) besideTarget(child).forEach {
                    it.measure(
                        MeasureSpec.makeMeasureSpec(child.measuredWidth - child.paddingLeft - child.paddingRight, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.measuredHeight - child.paddingTop - child.paddingBottom, MeasureSpec.EXACTLY)
                    )
                }
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /** Lays out the tree in the space the measure specs give, this view's own style aside. */
    private fun calculateLayout(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val node = flexStyler.node
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec).let {
            if (it == MeasureSpec.AT_MOST && fillsBoundHeight) MeasureSpec.EXACTLY else it
        }
        val width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        val styleWidth = node.width
        val styleHeight = node.height
        val styleMaxWidth = node.maxWidth
        // An exact size from the parent overrides the style's; an upper limit bounds the width
        // it fills (or, where the view doesn't fill its bound width, the width its content takes)
        // and the height its content takes.
        val contentWidth = widthMode == MeasureSpec.AT_MOST && !fillsBoundWidth
        if (widthMode == MeasureSpec.EXACTLY) node.setWidth(width)
        if (heightMode == MeasureSpec.EXACTLY) node.setHeight(height)
        if (contentWidth) node.setMaxWidth(if (styleMaxWidth.unit == YogaUnit.POINT) minOf(width, styleMaxWidth.value) else width)
        node.calculateLayout(
            if (widthMode == MeasureSpec.UNSPECIFIED || contentWidth) YogaConstants.UNDEFINED else width,
            if (heightMode == MeasureSpec.EXACTLY) height else YogaConstants.UNDEFINED
        )
        restoreSize(node, styleWidth, styleHeight)
        if (contentWidth) {
            if (styleMaxWidth.unit == YogaUnit.PERCENT) node.setMaxWidthPercent(styleMaxWidth.value)
            else node.setMaxWidth(if (styleMaxWidth.unit == YogaUnit.POINT) styleMaxWidth.value else YogaConstants.UNDEFINED)
        }
        setMeasuredDimension(
            resolveSize(node.layoutWidth.roundToInt(), widthMeasureSpec),
            resolveSize(node.layoutHeight.roundToInt(), heightMeasureSpec)
        )
    }

    /** Whether this view, laid out on its own, takes all the height its parent allows. */
    protected open val fillsBoundHeight: Boolean get() = false

    /** Whether this view, laid out on its own, takes all the width its parent allows. */
    protected open val fillsBoundWidth: Boolean get() = true

    private fun restoreSize(node: YogaNode, width: YogaValue, height: YogaValue) {
        when (width.unit) {
            YogaUnit.POINT -> node.setWidth(width.value)
            YogaUnit.PERCENT -> node.setWidthPercent(width.value)
            else -> node.setWidthAuto()
        }
        when (height.unit) {
            YogaUnit.POINT -> node.setHeight(height.value)
            YogaUnit.PERCENT -> node.setHeightPercent(height.value)
            else -> node.setHeightAuto()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (isFlexChild(child)) {
                val node = ViewStyler.of(child).node
                val x = node.layoutX.roundToInt()
                val y = node.layoutY.roundToInt()
                child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
                if (child is SwipeRefreshLayout) besideTarget(child).forEach {
                    it.layout(child.paddingLeft, child.paddingTop, child.paddingLeft + it.measuredWidth, child.paddingTop + it.measuredHeight)
                }
            } else {
                child.layout(0, 0, child.measuredWidth, child.measuredHeight)
            }
        }
    }

    companion object {
        private fun isFlexChild(child: View) = ViewStyler.of(child).isEnabled && child.visibility != View.GONE

        /**
         * The flex children of a refresh layout that it neither measures nor lays out: it sizes
         * only its first child besides the refresh circle (its one image view), so the others (an
         * empty view beside a list) take its space as in a frame.
         */
        private fun besideTarget(refresh: SwipeRefreshLayout): List<View> {
            val children = (0 until refresh.childCount).map { refresh.getChildAt(it) }.filter { it !is ImageView }
            return children.drop(1).filter { isFlexChild(it) }
        }

        /** Whether [view] is a node of a tree that an enclosing LgView lays out. */
        private fun isInFlexTree(view: View): Boolean {
            if (!isFlexChild(view)) return false
            val parent = view.parent
            return parent is LgView || (parent is View && isFlexFrame(parent) && isInFlexTree(parent))
        }

        /** A FrameLayout (not a scrolling one) or RelativeLayout whose children were built through the flex DSL. */
        private fun isFlexFrame(view: View): Boolean =
            (view is FrameLayout || view is RelativeLayout) && view !is ScrollView && view !is HorizontalScrollView && view !is NestedScrollView &&
                (0 until view.childCount).any { ViewStyler.of(view.getChildAt(it)).isDeclared }

        /**
         * Makes the node's children those of the flex children of [group], in view order: a
         * container brings its own children along, any other view is a leaf that its node
         * measures. A container's padding (kept on the view) becomes its node's. Each container
         * measures its children again at the next measure, even where its own size stays.
         */
        private fun attachNodes(group: ViewGroup) {
            val node = ViewStyler.of(group).node
            group.forceLayout()
            node.setPadding(YogaEdge.LEFT, group.paddingLeft.toFloat())
            node.setPadding(YogaEdge.TOP, group.paddingTop.toFloat())
            node.setPadding(YogaEdge.RIGHT, group.paddingRight.toFloat())
            node.setPadding(YogaEdge.BOTTOM, group.paddingBottom.toFloat())
            for (i in node.childCount - 1 downTo 0) node.removeChildAt(i)
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (!isFlexChild(child)) continue
                val childStyler = ViewStyler.of(child)
                val childNode = childStyler.node
                childNode.owner?.let { it.removeChildAt(it.indexOf(childNode)) }
                node.addChildAt(childNode, node.childCount)
                if (child is LgView || isFlexFrame(child)) {
                    if (childNode.isMeasureDefined) childNode.setMeasureFunction(null)
                    attachNodes(child as ViewGroup)
                } else {
                    if (!childNode.isMeasureDefined) childNode.setMeasureFunction(childStyler.measureFunction)
                    childNode.dirty()
                }
            }
        }

        /**
         * Gives the flex children of a FrameLayout or RelativeLayout layout params that put them
         * where the tree says, so that the frame's own measuring and layout place them there.
         */
        private fun placeFrameChildren(frame: ViewGroup) {
            for (i in 0 until frame.childCount) {
                val child = frame.getChildAt(i)
                if (!isFlexChild(child)) continue
                val node = ViewStyler.of(child).node
                val params = child.layoutParams as? ViewGroup.MarginLayoutParams ?: continue
                params.width = node.layoutWidth.roundToInt()
                params.height = node.layoutHeight.roundToInt()
                (params as? FrameLayout.LayoutParams)?.gravity = Gravity.TOP or Gravity.LEFT
                params.leftMargin = node.layoutX.roundToInt() - frame.paddingLeft
                params.topMargin = node.layoutY.roundToInt() - frame.paddingTop
                params.rightMargin = 0
                params.bottomMargin = 0
                if (isFlexFrame(child)) placeFrameChildren(child as ViewGroup)
            }
        }
    }
}
