/*
 * Renders one held foreign stock as a list cell. It wraps the shared holding card layout in a
 * styled frame and feeds that layout the bound model as an optional stream. Taps on the card are
 * reported as a named cell event. Flex and height settings are applied once the content view
 * exists.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding

import android.content.Context
import android.view.View
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.view.components.card.foreignstock.layoutForeignCardHolding
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight3
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.applyStyleClass
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import io.reactivex.Observable

class ForeignStockHoldingCell(context: Context) : BindingListCell<ForeignStockHoldingCellModel>(context),
    DelegateOwner {

    /**
     * Comes from DelegateOwner so the list can attach a receiver for this cell's events; it stays
     * null until assigned.
     */
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: UiContext<View>): View {
        val rule: StyleRule = ViewStyle.defaultRule()
        val context = ViewBuilder.contextFrom(uiCtx)
        val frame = StyledFrameLayout(context)
        ViewStyler.of(frame).setEnabled(true)
        frame.applyRule(rule)
        frame.setFitSizeToBoundHeight(false)
        frame.applyStyleClass("bg-secondary")
        // The card reads the model stream and ties its subscriptions to the cell's disposable. The
        // trailing lambda runs on the card's action and forwards it as a fixed event name that
        // receivers must match exactly.
        frame.layoutForeignCardHolding(cellModel, disposable = disposable) {
            notifyCellEvent("ForeignStockHoldingOpenHalfModal")
        }
        ViewBuilder.addView(uiCtx, frame)
        return frame
    }

    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        // A flex grow of zero keeps the cell from stretching into spare space in its flex parent.
        view.setFlexGrow2(0f)
        // NaN leaves the height unspecified
        view.setHeight3(Float.NaN)
    }

    /**
     * Maps with identity, so each bound model is emitted unchanged inside RxOptional, which lets
     * the card handle the empty state.
     */
    private val cellModel: Observable<RxOptional<ForeignStockHoldingCellModel>> = vm.asRxOptionalMapped { it }

    companion object
}
