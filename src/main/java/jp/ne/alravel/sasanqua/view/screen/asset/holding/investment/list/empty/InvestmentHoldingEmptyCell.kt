/*
 * Builds a message-only row: a frame holding a centered container with a secondary background and
 * one styled label. The label's text comes from the bound model's message id. It is formatted with
 * the label's context and pushed in through a subscription held in the cell's disposable. Views
 * are nested label into container, container into frame, frame into the builder context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.empty

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell

class InvestmentHoldingEmptyCell(context: Context)
    : BindingListCell<InvestmentHoldingEmptyCellModel>(context) {
    companion object {}

    override fun createContentView(uiCtx: UiContext<View>): View {
        val rule = ViewStyle.base()
        val layout = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(layout).setAutoLayout(true)
        layout.applyStyleRule(rule)

        val container = LgView(ViewBuilder.getContext(layout))
        ViewStyler.of(container).setAutoLayout(true)
        container.applyStyleRule(null)
        container.applyStyleClasses("flex-grow items-center bg-secondary")

        // The secondary label rule is passed last to textRule, after the base rule and both size
        // rules.
        val labelRule = combineStyleRules(LabelStyle.secondary(), null)
        val textRule = combineStyleRules(LabelStyle.base(), LabelStyle.size5(), LabelStyle.size7(), labelRule)
        val textView = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(textView).setAutoLayout(true)
        textView.applyStyleRule(textRule)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.applyStyleClasses("my-md")

        // Each emitted model is formatted into text for the label, and the subscription is
        // disposed together with the cell's disposable.
        vm.emptyMessage(textView.context).subscribe(textView.textWithLayout()).addTo(disposable)

        // Children are attached before their parents, so the frame enters the builder context
        // fully built.
        ViewBuilder.addView(container, textView)
        ViewBuilder.addView(layout, container)
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }
}
