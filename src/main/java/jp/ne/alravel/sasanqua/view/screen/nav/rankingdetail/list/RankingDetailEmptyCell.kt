/*
 * Builds the placeholder row shown when the ranking has no stocks. The row is a 300 dp container
 * with the secondary background, holding one centered label whose text comes from the string
 * resource M0082. The whole view is built in code in createContentView, and the cell reads nothing
 * from RankingDetailEmptyModel.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListCell
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

class RankingDetailEmptyCell(context: Context) : BindingListCell<RankingDetailEmptyModel>(context) {

    override fun createContentView(uiCtx: UiContext<View>): View {
        val container = LgView(ViewBuilder.getContext(uiCtx))
        // Styling is switched on for each view before any rule or class is applied to it; the
        // label below follows the same order.
        ViewStyler.of(container).setStyleEnabled(true)
        container.applyRule(null)
        container.applyClasses("bg-secondary")
        // Must stay equal to the 300 dp that RankingDetailCellSizer reports for the empty model,
        // so the measured row and its content agree.
        container.setHeight2(DimensionUtils.dip(container.context, 300))

        // The warning text style is combined on its own first and then listed last in labelRule,
        // after font, size and default text color.
        val textRule = combine(LabelStyle.warningText, null)
        val labelRule = combine(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            textRule
        )

        // The label takes its context from the container.
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(label).setStyleEnabled(true)
        label.applyRule(labelRule)
        // Scrollbars are off in both directions, and the text is centered.
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("text-align-center")
        // 12 dp gap above the message.
        label.setMarginTop(DimensionUtils.dip(label.context, 12))
        label.resetTextLayout()
        label.text = StringResources.formatMessage(label.context, R.string.M0082)

        // The label goes into the container, and the container into the UI context, before the
        // container is returned as the content view.
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(uiCtx, container)
        return container
    }

    companion object
}
