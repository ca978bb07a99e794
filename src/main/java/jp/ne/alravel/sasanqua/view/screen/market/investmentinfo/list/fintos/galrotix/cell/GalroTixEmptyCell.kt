/*
 * Builds a list cell holding one horizontally centered label on a secondary background, with its
 * text bound to the message of the cell's GalroTixEmptyCellModel. Views are created outermost
 * first but attached innermost first: the label into content, content into container, and the
 * container into the Anko context.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.rx.textConsumer
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell

/**
 * List cell whose label shows the text from GalroTixEmptyCellModel.message.
 */
class GalroTixEmptyCell(context: Context) : BindingListCell<GalroTixEmptyCellModel>(context) {
    override fun createContentView(uiCtx: AnkoContext<out View>): StyledFrameLayout {
        val rootRule = ViewStyle.defaultRule()
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyleRule(rootRule)
        val content = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyleRule(null)
        content.setStyleClasses("bg-secondary flex-grow justify-center px-md")
        val sizeRule = combineRules(LabelStyle.sizeXS(), null)
        val labelRule = combineRules(LabelStyle.labelBase(), LabelStyle.labelFont(), LabelStyle.labelColor(), sizeRule)
        val label = AppCompatTextView(AnkoInternals.getContext(content))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyleRule(labelRule)
        label.setHorizontalScrollBarEnabled(false)
        label.setVerticalScrollBarEnabled(false)
        // Placeholder text until the view model emits. It matches what a model built with
        // isUnableView false returns.
        label.setText(R.string.M2102)
        label.mergeStyle {
            setGravity(Gravity.CENTER_HORIZONTAL)
        }
        // Each emitted model is turned into its message using the label's context and written to
        // the label. Adding the subscription to disposable means it is released along with the
        // cell's other subscriptions held there.
        val subscription = vm.map { it.message(label.context) }.subscribe(label.textConsumer())
        subscription.addTo(disposable)
        AnkoInternals.addView(content, label)
        AnkoInternals.addView(container, content)
        AnkoInternals.addView(uiCtx, container)
        return container
    }
}
