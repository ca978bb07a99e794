/*
 * Builds the list cell shown when refinement leaves no asset orders: a styled frame holding a
 * centred box with one auto-resizing message label. The views are built and styled from the
 * outside in. They are then attached from the inside out: label into box, box into frame, frame
 * into the Anko context. The frame is returned as the cell's content.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.empty

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.empty.AssetOrderRefinementEmptyItem
import simplex.laguna.ui.extensions.autoResizeText
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner

class AssetOrderRefinementEmptyCell(context: Context) : BindingListCell<AssetOrderRefinementEmptyItem>(context), DelegateOwner {
    /**
     * Nothing in this cell reads the delegate; it is only held so an owner can set it.
     */
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val containerStyle = ViewStyle.fragmentContainer
        val builder = ViewBuilder

        // Root container
        val frame = StyledFrameLayout(builder.getContext(uiCtx))
        // Styling is switched on for each view before any rule or class is applied to it.
        ViewStyler.of(frame).setStylingEnabled(true)
        frame.applyStyleRule(containerStyle)

        // Centered box holding the message
        val box = LgView(builder.getContext(frame))
        ViewStyler.of(box).setStylingEnabled(true)
        box.applyStyleRule(null)
        // These utility classes make the box fill the frame and centre the label on a secondary
        // background.
        box.applyClasses("flex-grow items-center bg-secondary")

        val sizeStyle = combineStyleRules(LabelStyle.size7, null)
        // The label rule lists both size5 and size7 (through sizeStyle); which size applies
        // depends on how combineStyleRules resolves entries listed later.
        val labelStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeStyle)

        // Empty-result message
        val label = AppCompatTextView(builder.getContext(box))
        ViewStyler.of(label).setStylingEnabled(true)
        label.applyStyleRule(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.asset_order_inquiry_refinement_empty_text)
        label.applyClasses("my-md")
        // This runs after the text, rule and margin class are set, so the resize works with the
        // final content.
        label.autoResizeText(true)

        // Each view is attached to its parent before that parent is attached, and the Anko context
        // gets the frame last.
        builder.addView(box, label)
        builder.addView(frame, box)
        builder.addView(uiCtx, frame)
        return frame
    }
}
