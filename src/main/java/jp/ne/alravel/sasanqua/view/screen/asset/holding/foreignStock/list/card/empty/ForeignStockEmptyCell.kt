/*
 * Builds the empty-list row by hand: a styled frame holding a 60 dip container with one text
 * label. The label's text comes from the bound model stream through emptyMessageText, and the
 * subscription is kept in the cell's disposable. Views nest label into container into frame, and
 * the frame is added to the UI context and returned.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.empty

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import io.reactivex.rxkotlin.addTo

import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell

import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

class ForeignStockEmptyCell(context: Context) : BindingListCell<ForeignStockEmptyCellModel>(context) {

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val frameRule = ViewStyle.basicFrame
        val frame = StyledFrameLayout(ViewBuilder.contextOf(uiCtx))
        // Each view is marked as styled before its style is applied.
        ViewStyler.of(frame).setStyled(true)
        frame.applyStyle(frameRule)

        val container = LgView(ViewBuilder.contextOf(frame))
        ViewStyler.of(container).setStyled(true)
        container.applyStyle(null)
        container.applyStyleClasses("items-center bg-secondary")
        // This matches the 60 dip height that ForeignStockSectionSizer reports for empty models,
        // so the estimate and the layout agree.
        container.setHeight(container.context.dip(60))

        val labelRule = combineStyles(
                LabelStyle.horizontals,
                LabelStyle.size5,
                LabelStyle.defaultText,
                combineStyles(LabelStyle.basicLabel, null)
        )
        val label = AppCompatTextView(ViewBuilder.contextOf(container))
        ViewStyler.of(label).setStyled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyStyleClasses("my-md")
        // vm is the cell's model stream. Each emitted model is mapped to its formatted message and
        // set on the label.
        vm.emptyMessageText(label.context).subscribe(label.textWithLayout()).addTo(disposable)

        ViewBuilder.addView(container, label)
        ViewBuilder.addView(frame, container)
        ViewBuilder.addView(uiCtx, frame)
        return frame
    }

    companion object
}
