/*
 * Builds the unread divider row: a full-width background holding a flex row. The row contains a
 * thin vertical bar, a dashed line, the message label and a second dashed line. Every view turns
 * on Yoga layout and clears its style rule before merging its own style. Children are filled first
 * and then attached to their parents, working from the row outward to the frame.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClassNames
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListCell
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as styler

//既読　--------------------------------------------------------------------------------
class FollowUnreadLineCell(context: Context) : BindingListCell<FollowEmptyCellModel>(context) {

    companion object {}

    // Adds a dashed line that fills the remaining width of the row
    private fun ViewManager.layoutDatLine(isLeft: Boolean) {

        val line = DashedDividerView(context)
        ViewBuilder.getContext(this)
        line.styler.enableYoga(true)
        line.setStyleRule(null)
        line.mergeStyle {
            flexGrow = 1f
            flexBasis = 0f

            // Only the left line gets a gap, which separates it from the vertical bar.
            if (isLeft) {
                marginLeft = line.context.dp(14)
            }
        }
        ViewBuilder.addView(this, line)
    }

    override fun createContentView(uiCtx: UiContext<View>): StyledFrameLayout {

        val rule = ViewStyle.fragmentContainer

        val frame = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        frame.styler.enableYoga(true)
        frame.setStyleRule(rule)

        //テーブル行全面
        val background = LgView(ViewBuilder.getContext(frame))
        background.styler.enableYoga(true)
        background.setStyleRule(null)
        background.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }

        val row = FlexRowView(ViewBuilder.getContext(background))
        row.styler.enableYoga(true)
        row.setStyleRule(null)
        row.setClassNames("px-md flex-grow")

        val barContainer = LgView(ViewBuilder.getContext(row))
        barContainer.styler.enableYoga(true)
        barContainer.setStyleRule(null)
        barContainer.setClassNames("items-center")

        val bar = LgView(ViewBuilder.getContext(barContainer))
        bar.styler.enableYoga(true)
        bar.setStyleRule(null)
        bar.setClassNames("flex-grow")
        // A fixed 2 dp width in the divider color draws a thin vertical bar before the dashed
        // lines.
        bar.mergeStyle {
            width = bar.context.dp(2)
            marginLeft = bar.context.dp(3)
            backgroundColorAttr =
                R.attr.lg_color_divider
        }
        ViewBuilder.addView(barContainer, bar)
        ViewBuilder.addView(row, barContainer)

        // Children are added in order, so this left line sits between the bar and the label.
        row.layoutDatLine(isLeft = true)
        // line1 ---------------------------------------------------------------

        val text = StringResources.formatMessage(row.context, R.string.M2004)
        val sizeRule = mergeRules(LabelStyle.size8, null)
        val labelRule = mergeRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            sizeRule
        )

        val label = AppCompatTextView(ViewBuilder.getContext(row))
        label.styler.enableYoga(true)
        label.setStyleRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.mergeStyle {
            alignSelf = YogaAlign.CENTER
            // The 9 dp side margins keep the message clear of the dashed lines on either side.
            marginHorizontal = it.dp(9)
            colorAttr = R.attr.lg_color_dark_gray
        }
        ViewBuilder.addView(row, label)

        // The right line follows the label and is added without a left margin.
        row.layoutDatLine(isLeft = false)

        // Attach from the inside out: row into background, background into frame, then frame into
        // the list's context, and the frame is returned as the cell's content.
        ViewBuilder.addView(background, row)
        ViewBuilder.addView(frame, background)
        ViewBuilder.addView(uiCtx, frame)
        return frame
    }
}
