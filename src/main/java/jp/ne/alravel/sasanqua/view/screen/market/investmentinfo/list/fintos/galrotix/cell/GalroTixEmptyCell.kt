package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView as m0_2
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as d_2
import org.jetbrains.anko.AnkoContext as k_2
import jp.ne.alravel.sasanqua.R
import kc.LgView as c_2
import kc.ViewStyler as e_2
import kc.StyledFrameLayout as f_2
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
    override fun createContentView(uiCtx: k_2<out View>): f_2 {
        val rootRule = ViewStyle.defaultRule()
        val container = f_2(d_2.a.c(uiCtx))
        e_2.a(container).g(true)
        container.applyStyleRule(rootRule)
        val content = c_2(d_2.a.c(container))
        e_2.a(content).g(true)
        content.applyStyleRule(null)
        content.setStyleClasses("bg-secondary flex-grow justify-center px-md")
        val sizeRule = combineRules(LabelStyle.sizeXS(), null)
        val labelRule = combineRules(LabelStyle.labelBase(), LabelStyle.labelFont(), LabelStyle.labelColor(), sizeRule)
        val label = m0_2(d_2.a.c(content))
        e_2.a(label).g(true)
        label.applyStyleRule(labelRule)
        label.setHorizontalScrollBarEnabled(false)
        label.setVerticalScrollBarEnabled(false)
        // Initial text only; the subscription below replaces it with message(), which gives M0248
        // instead when isUnableView is set.
        label.setText(R.string.M2102)
        label.mergeStyle {
            setGravity(Gravity.CENTER_HORIZONTAL)
        }
        // Re-reads message with the label's own context so the string resources resolve against
        // that view.
        val subscription = vm.map { it.message(label.context) }.subscribe(label.textConsumer())
        // The subscription is registered with disposable so it is tied to this cell rather than
        // left running.
        subscription.addTo(disposable)
        // Children are attached only after they are styled, innermost first: label, then content,
        // then container.
        d_2.a.b(content, label)
        d_2.a.b(container, content)
        d_2.a.b(uiCtx, container)
        return container
    }
}
