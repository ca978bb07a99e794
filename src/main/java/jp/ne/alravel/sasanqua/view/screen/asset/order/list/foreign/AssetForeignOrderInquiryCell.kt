/*
 * Builds one row of the foreign order inquiry list: a ripple frame with a card laid out from the
 * bound model's order state holder. The row and the card react to taps separately. A tap on the
 * frame reports a selection to the delegate. The card's own tap callback sends a named cell event
 * instead.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign

import android.content.Context
import android.view.View
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry.layoutCard
import kc.ViewStyler
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.style.applyViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.list.notifySelected

class AssetForeignOrderInquiryCell(context: Context) :
    BindingListCell<ForeignOrderInquiryCellModel>(context),
    DelegateOwner {

    companion object {}

    /**
     * Derived from the bound model stream, so the card always reads the holder of whichever model
     * is bound now.
     */
    private val cardModel = vm.asRxOptionalMapped { it.holder }

    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val cell = MaskedRippleFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(cell).setStyleEnabled(true)
        cell.applyViewStyle(null)
        cell.setExclusiveOnClick {
            notifySelected()
        }
        cell.layoutCard(cardModel, disposable, {
            // Receivers match this event by its exact text, so the string must stay as written for
            // the handler to fire.
            notifyCellEvent("AssetForeignOrderInquiryCelOnTap")
        })
        AnkoInternals.addView(uiCtx, cell)
        return cell
    }
}
