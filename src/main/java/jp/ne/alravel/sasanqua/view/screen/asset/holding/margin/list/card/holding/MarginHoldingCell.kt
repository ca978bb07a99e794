/*
 * Builds the list cell for one margin holding. The bound model stream goes to
 * layoutMarginHoldingInfoCard, which lays out the card inside a frame. A touch on the expenses
 * area raises the OPEN_EXPENSES_DETAIL cell event, and a click on the card reports the cell as
 * selected.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import android.view.View
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import kc.LgView as StyledDivLayout
import kc.StyledFrameLayout
import kc.yogaNode as lg
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.list.notifySelected

class MarginHoldingCell(context: Context) : BindingListCell<MarginHoldingCellModel>(context),
                                            DelegateOwner {
    /**
     * Receives this cell's events as a DelegateOwner. It stays null until the owner assigns it.
     */
    override var delegate: CellEventDelegate? = null
    /**
     * Built once when the cell is constructed, then handed to the card layout as its model source.
     */
    private val cellModel = vm.asRxOptionalMapped { it }

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rule = ViewStyle.fragmentContainer
        val container = StyledDivLayout(ViewBuilder.getContext(uiCtx))
        container.lg.enabled = true
        container.applyStyle(rule)
        // Merged after applyStyle, so the clear background is applied on top of the fragment
        // container rule.
        container.mergeStyle { backgroundColorAttr(R.attr.lg_color_clear) }

        val frame = StyledFrameLayout(ViewBuilder.getContext(container))
        frame.lg.enabled = true
        frame.applyStyle(null)
        // Passing the cell's disposable ties the card's subscriptions to this cell's bindings.
        frame.layoutMarginHoldingInfoCard(
            cellModel,
            disposable = disposable,
            onExpensesTouchEvent = { notifyCellEvent(MarginHoldingCellModel.OPEN_EXPENSES_DETAIL) }
        ) {
            setExclusiveOnClick { notifySelected() }
        }

        ViewBuilder.addView(container, frame)
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}
