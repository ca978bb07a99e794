/*
 * Builds a list cell that shows only a disclaimer text inside a tappable ripple area. The label's
 * text comes from a subscription on the cell's model observable via createDisclaimerText, and that
 * subscription is kept in the cell's disposable. A tap anywhere in the ripple calls
 * notifySelected(). Views are attached after being configured, innermost first, and the outer
 * container is added to the Anko context and returned.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import kc.StyledFrameLayout
import kc.yogaNode as viewStyler
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import com.jakewharton.rxbinding2.widget.RxTextView

class CompanyNoticeCheckCell(context: Context) : BindingListCell<CompanyNoticeCheckCellModel>(context),
    DelegateOwner {
    /**
     * Starts null and is never assigned in this class; it exists to satisfy DelegateOwner.
     */
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: AnkoContext<View>): View {
        val rootRule = ViewStyle.root()
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        viewStyler(container).setEnabled(true)
        container.applyRule(rootRule)

        val ripple = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        viewStyler(ripple).setEnabled(true)
        ripple.applyRule(null)
        ripple.setExclusiveOnClick { notifySelected() }
        // Flex-grow with basis 0 lets the ripple take all free space in the container, so the
        // whole cell area responds to taps.
        ripple.applyClasses("flex-grow flex-basis-0 bg-secondary")

        val disclaimerRule = combineRules(
            LabelStyle.base(),
            LabelStyle.font(),
            LabelStyle.layout(),
            combineRules(LabelStyle.body(), null)
        )
        val disclaimerLabel = AppCompatTextView(AnkoInternals.getContext(ripple))
        viewStyler(disclaimerLabel).setEnabled(true)
        disclaimerLabel.applyRule(disclaimerRule)
        disclaimerLabel.isHorizontalScrollBarEnabled = false
        disclaimerLabel.isVerticalScrollBarEnabled = false
        // The same flex classes let the label fill the ripple, inset by horizontal and top margins
        // only, with no bottom margin.
        disclaimerLabel.applyClasses("flex-grow flex-basis-0 mx-md mt-md")
        vm.createDisclaimerText(disclaimerLabel.context).subscribe(RxTextView.text(disclaimerLabel)).addTo(disposable)
        AnkoInternals.addView(ripple, disclaimerLabel)

        AnkoInternals.addView(container, ripple)
        AnkoInternals.addView(uiCtx, container)
        return container
    }
}
