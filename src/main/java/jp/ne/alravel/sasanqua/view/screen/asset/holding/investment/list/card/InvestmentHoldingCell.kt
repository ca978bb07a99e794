/*
 * Shows one investment holding as a domestic-investment card inside a styled frame and turns taps
 * into a cell event. The bound model stream feeds the card builder, whose subscriptions are tied
 * to the cell's disposable. The tap handler is set inside the builder's trailing block.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card

import android.content.Context
import android.view.View
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.view.components.card.domesticinvestment.layoutDomesticInvestmentCardHolding
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight3
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

class InvestmentHoldingCell(context: Context)
    : BindingListCell<InvestmentHoldingCellModel>(context), DelegateOwner {
    companion object {}

    override var delegate: CellEventDelegate? = null

    /**
     * Bound model stream passed through unchanged; the card builder subscribes to it.
     */
    private val cellModel = vm.asRxOptionalMapped { it }

    override fun createContentView(uiCtx: UiContext<View>): View {
        val rule = ViewStyle.base()
        val layout = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(layout).setAutoLayout(true)
        layout.applyStyleRule(rule)
        layout.applyStyleClasses("bg-secondary")
        // The frame keeps its own height rather than fitting to the bound height.
        layout.fitSizeToBoundHeight = false

        layout.layoutDomesticInvestmentCardHolding(cellModel, dispose = disposable) {
            layout.exclusiveOnClick {
                // Receivers match on this event name string, so renaming it changes which handler,
                // if any, reacts.
                this@InvestmentHoldingCell.notifyCellEvent("InvestmentHoldingOpenHalfModal")
            }
        }
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }

    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        // The card takes no extra space in the flex container, and NaN sets no fixed height.
        view.setFlexGrow2(0f)
        view.setHeight3(Float.NaN)
    }
}
