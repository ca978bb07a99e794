/*
 * Builds the list cell for one investment fund order. The bound item's card model is mapped into
 * an optional stream and drawn by a touchable fund order card inside a ripple frame. A tap on the
 * frame reports selection, and a tap on the card sends one named cell event; unlike the stock
 * cell, there is no information icon event.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment

import android.content.Context
import android.view.View
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment.layoutOrderInquiryDomesticInvestmentCardTouchable as layoutTouchableCard
import kc.ViewStyler
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.style.backgroundColors
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.list.notifySelected

/**
 * 投資信託 注文一覧 明細 セル
 */
internal class AssetDomesticInvestmentOrderInquiryCell(context: Context) :
    BindingListCell<DomesticInvestmentOrderItem>(context),
    DelegateOwner {

    override var delegate: CellEventDelegate? = null

    /**
     * Maps each bound item to its cardModel, wrapped as an optional, for the card layout to
     * observe.
     */
    private val cardModel = vm.asRxOptionalMapped { it.cardModel }

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val layout = MaskedRippleFrameLayout(ViewBuilder.getContext(uiCtx)).apply {
            // Turns the ripple on for this frame; clearing backgroundColors next leaves the frame
            // no background colour of its own.
            ViewStyler.of(this).isRippleEnabled = true

            backgroundColors = null

            setExclusiveOnClick { notifySelected() }

            // The card is given the cell's disposable. Its tap is told apart from a frame
            // selection only by this event string, so renaming it changes what receivers see.
            layoutTouchableCard(cardModel, disposable, onClick = {
                notifyCellEvent("AssetDomesticInvestmentOrderInquiryCellOnTap")
            })
        }
        // Attaches the frame to uiCtx as well as returning it.
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }

    companion object
}
