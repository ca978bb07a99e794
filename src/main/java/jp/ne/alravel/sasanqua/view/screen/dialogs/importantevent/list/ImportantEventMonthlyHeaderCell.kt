/*
 * Renders a month header row: a container with a secondary background that holds one bold label.
 * The label's text follows the bound item's formatted month through an Rx subscription, which is
 * kept in the cell's disposable and so lives only as long as the cell.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.yogaNode as viewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner

class ImportantEventMonthlyHeaderCell(
    context: Context
) : BindingListCell<ImportantEventMonthlyItem>(context), DelegateOwner {

    override var delegate: CellEventDelegate? = null

    /**
     * Built from the inherited vm with an identity mapping, and read below to drive the label
     * text.
     */
    private val viewModel = vm.asRxOptionalMapped { it }

    override fun createContentView(uiCtx: UiContext<View>): LgView {
        val container = LgView(ViewBuilder.contextOf(uiCtx))
        // Turns on the container's styling node before any rule or class is applied to it.
        viewStyler(container).setEnabled(true)
        container.applyRule(null)
        container.applyClasses("bg-secondary")
        val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size, LabelStyle.defaultText, null)
        val label = AppCompatTextView(ViewBuilder.contextOf(container))
        viewStyler(label).setEnabled(true)
        label.applyRule(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("mt-xl mx-md mb-sm text-2xs font-text-bold")
        // The label follows the formatted month of the bound item
        viewModel.formattedMonthLabel(label.context)
            .subscribe(label.textWithLayout(container))
            .addTo(disposable)
        // The label goes into the container first. The container is then added to the builder
        // context and returned as the cell's content.
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}
