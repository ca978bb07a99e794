/*
 * Builds the list cell shown when there are no margin holdings. It is a styled container holding a
 * centred frame with a secondary background and one text label. The label's text comes from the
 * bound cell model through emptyMessage. That subscription is added to the cell's disposable, so
 * it is released along with the cell's other subscriptions.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.empty

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView as StyledDivLayout
import kc.StyledFrameLayout
import kc.yogaNode as lg
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell

class MarginEmptyCell(context: Context) : BindingListCell<MarginEmptyCellModel>(context) {

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rule = ViewStyle.fragmentContainer
        val container = StyledDivLayout(ViewBuilder.getContext(uiCtx))
        container.lg.enabled = true
        container.applyStyle(rule)

        val frame = StyledFrameLayout(ViewBuilder.getContext(container))
        frame.lg.enabled = true
        frame.applyStyle(null)
        frame.applyClasses("items-center bg-secondary")

        // Size7 is merged in a nested rule after size5, so which size wins depends on the merge
        // order of combineRules.
        val labelRule = combineRules(
            LabelStyle.size5,
            LabelStyle.fontNormal,
            LabelStyle.defaultText,
            combineRules(LabelStyle.size7, null)
        )
        val label = AppCompatTextView(ViewBuilder.getContext(frame))
        label.lg.enabled = true
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("my-md")
        // Each model emitted by vm is mapped to a message resolved against the label's context,
        // then set as the label text.
        vm.emptyMessage(label.context).subscribe(label.textWithLayout()).addTo(disposable)

        // Views are attached inner-first: label into frame, frame into container, container into
        // uiCtx. The container is returned as the root.
        ViewBuilder.addView(frame, label)
        ViewBuilder.addView(container, frame)
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}
