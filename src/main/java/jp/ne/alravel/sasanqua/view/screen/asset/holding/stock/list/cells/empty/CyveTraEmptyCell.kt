/*
 * Builds the list cell shown when there are no holdings to list. The cell is a styled frame that
 * holds a centered container with one label. The label's text comes from the bound model stream,
 * which turns the model's message resource into a string. The views are created and styled first,
 * then nested from the inside out and attached to the builder context, and the root frame is
 * returned as the cell's content.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.empty

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo as attachTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell

class CyveTraEmptyCell(context: Context) : BindingListCell<CyveTraEmptyCellModel>(context) {
    override fun createContentView(uiCtx: UiContext<out View>): View {
        val style = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyleRule(style)

        // Each child view takes its context from its future parent, so the whole tree shares the
        // root's context.
        val container = LgView(ViewBuilder.getContext(root))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyleRule(null)
        container.applyClasses("items-center bg-secondary")

        // Label-specific rule layered on top of the base label rules
        val labelRule = combineRules(LabelStyle.sizeMedium, null)
        // The base text, color and font rules come first and the size rule comes last, all merged
        // into the one rule applied to the label.
        val textRule = combineRules(
            LabelStyle.defaultText,
            LabelStyle.defaultColor,
            LabelStyle.defaultFont,
            labelRule
        )
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyleRule(textRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("my-md")

        // Each model the cell is bound to is mapped to a formatted message and pushed into the
        // label. The subscription goes into the cell's disposable so it is released along with the
        // cell.
        vm.emptyMessage(label.context).subscribe(label.textWithLayout()).attachTo(disposable)

        // Views are nested from the inside out: label into container, container into root, root
        // into the builder context.
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(root, container)
        ViewBuilder.addView(uiCtx, root)
        return root
    }
}
