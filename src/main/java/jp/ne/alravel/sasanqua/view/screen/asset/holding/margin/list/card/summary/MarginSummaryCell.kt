/*
 * List cell that shows a margin position summary card. createContentView wraps an LgView in a
 * frame with a clear background. It lays the summary card out on that LgView from cellModel, ties
 * the card's subscriptions to the cell's disposable, and routes card taps to onEvent. The frame is
 * returned as the content view.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary

import android.content.Context
import android.view.View

import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

import jp.ne.alravel.sasanqua.R

import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.orderClick
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.onEvent

class MarginSummaryCell(context: Context) : BindingListCell<MarginSummaryCellModel>(context), DelegateOwner {

    /**
     * The mapper is an identity function, so the models from vm pass through unchanged.
     */
    private val cellModel = vm.asRxOptionalMapped(MarginSummaryCellModelMapper)
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rule: StyleRule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(frame).flag = true
        frame.applyStyle(rule)
        // This merge runs after applyStyle, so the clear background is layered over the
        // fragmentContainer rule.
        frame.mergeStyle { backgroundColorAttr(R.attr.lg_color_clear) }

        val lgView = LgView(ViewBuilder.getContext(frame))
        ViewStyler.of(lgView).flag = true
        lgView.applyStyle(null)

        // styleSetting attaches orderClick to the card, so each tap calls this cell's onEvent.
        lgView.layoutMarginSummaryInfoCard(
            cellModel = cellModel,
            disposable = disposable,
            styleSetting = {
                it.orderClick { this@MarginSummaryCell.onEvent() }
            }
        )
        ViewBuilder.addView(frame, lgView)

        ViewBuilder.addView(uiCtx, frame)
        return frame
    }
}
