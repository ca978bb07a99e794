/*
 * Builds a list cell that shows one statement line. A styled root frame holds a row 40dp high with
 * a secondary background and 24dp padding at the top and sides, and the row holds a growing label.
 * The label's text comes from the bound model's text stream, resolved against the label's context.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell
import kc.StyledFrameLayout
import kc.LgView as StyledLayout
import kc.yogaNode as viewStyler

class MarginHoldingStatementCell(context: Context) :
    BindingListCell<MarginHoldingStatementCellModel>(context) {
    override fun createContentView(uiCtx: AnkoContext<out View>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        root.viewStyler().setEnabledStyles(true)
        root.applyStyle(rule)

        val row = StyledLayout(AnkoInternals.getContext(root))
        row.viewStyler().setEnabledStyles(true)
        row.applyStyle(null)
        // These flex classes lay the row's content out horizontally and centred vertically, and
        // let the row take up the remaining space.
        row.setClasses("flex-row items-center flex-grow flex-basis-0 bg-secondary")
        row.setHeight2(row.dip(40))
        row.mergeStyle { context ->
            paddingTop = context.dip(24)
            paddingHorizontal = context.dip(24)
        }

        val labelRule = mergeRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val label = AppCompatTextView(AnkoInternals.getContext(row))
        label.viewStyler().setEnabledStyles(true)
        label.applyStyle(labelRule)
        label.setHorizontalScrollBarEnabled(false)
        label.setVerticalScrollBarEnabled(false)
        label.setClasses("flex-grow text-2xs")
        // Each emitted string is written into the label. The subscription is added to disposable,
        // so disposing it ends this binding.
        vm.text(label.context).subscribe(RxTextView.text(label)).addTo(disposable)

        // Children are attached before their parents, innermost first
        AnkoInternals.addView(row, label)
        AnkoInternals.addView(root, row)
        // Only the root is added to the Anko context, and the same root is returned as the cell's
        // content view.
        AnkoInternals.addView(uiCtx, root)
        return root
    }
}
