/*
 * Builds the list cell for one domestic stock order. The bound item's card model is mapped into an
 * optional stream and drawn by a touchable order card inside a ripple frame. Taps leave the cell
 * in three ways: selection from the frame, and two named cell events from the card and its
 * information icon.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic

import android.content.Context
import android.view.View
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.view.components.card.orderInquiry.layoutOrderInquiryCardTouchable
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
 * 注文一覧 明細 (国内株式) セル
 */
internal class AssetDomesticOrderInquiryCell(context: Context) : BindingListCell<DomesticOrderItem>(context),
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

            // A tap on the frame reports selection, while the card's own callbacks send separate
            // named events.
            setExclusiveOnClick { notifySelected() }

            // The card is given the cell's disposable. Receivers tell the card tap from the
            // information icon tap only by these two event strings, so renaming either one changes
            // what they receive.
            layoutOrderInquiryCardTouchable(
                cardModel,
                disposable,
                onClick = { notifyCellEvent("AssetDomesticOrderInquiryCellOnTap") },
                informationInit = { notifyCellEvent("AssetDomesticOrderInquiryInformationIconTap") }
            )
        }
        // Attaches the frame to uiCtx as well as returning it.
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }

    companion object
}
