/*
 * Builds the row shown when the trading notice list has no entries. createContentView creates a
 * container filling its parent, with left padding and a secondary background color. It adds one
 * label showing a fixed message and returns that container to the list. The label's style rules
 * are merged before the label is created and applied.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.extensions.fillParent
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListCell

class TradingNoticeEmptyCell constructor(context: Context) : BindingListCell<TradingNoticeEmptyCellModel>(context) {
    override fun createContentView(uiCtx: AnkoContext<View>): View {
        // The container view is created here. The label is added to it inside this block, and only
        // afterwards is the container attached to uiCtx.
        val containerView = LgView(AnkoInternals.getContext(uiCtx)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)

            fillParent()

            // The merged style sets padding from dip(16) on the view and the background from a
            // theme attribute rather than a fixed color.
            mergeStyle {
                paddingLeft = it.dip(16)
                backgroundColorAttr = R.attr.lg_color_background_secondary
            }

            // Combines size5 with null, which leaves only the size rule. That rule is then merged
            // with the base label layout, font and color.
            val sizeRule = mergeRules(LabelStyle.size5, null)
            val labelRule = mergeRules(LabelStyle.baseLayout, LabelStyle.baseFont, LabelStyle.baseColor, sizeRule)

            val label = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).setEnabled(true)
                applyStyle(labelRule)

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                addStyleClass("text-align-center")

                setMarginTop(context.dip(12))

                resetTextLayout()

                // Text is set after resetTextLayout, and the message is the same for every empty
                // row.
                text = StringResources.formatMessage(context, R.string.M1107)
            }
            AnkoInternals.addView(this, label)
        }
        AnkoInternals.addView(uiCtx, containerView)
        return containerView
    }
}
