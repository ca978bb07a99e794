/*
 * Builds a list row made of a frame root that holds a clickable ripple layer, whose only child is
 * a disclaimer label. The label's text is bound to the vm stream through disclaimerText, and the
 * subscription is added to disposable. Clicking anywhere on the ripple calls notifySelected.
 * Unlike TradingNoticeCell, it sets no fixed height, icons or divider.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.StyledFrameLayout
import kc.ViewStyler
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

class TradingNoticeCheckCell(context: Context)
    : BindingListCell<TradingNoticeCheckCellModel>(context), DelegateOwner {
    /**
     * Required by DelegateOwner; it starts null and is not assigned in this class.
     */
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: UiContext<View>): View {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(root).setStylable(true)
        root.applyRule(rootRule)

        // Whole cell is clickable and reports the selection to the delegate
        val ripple = MaskedRippleFrameLayout(ViewBuilder.getContext(root))
        ViewStyler.of(ripple).setStylable(true)
        ripple.applyRule(null)
        ripple.setExclusiveOnClick { notifySelected() }
        // Flex-grow with a zero basis lets the ripple fill the space its parent leaves, and
        // bg-secondary sets it apart from the bg-default rows of TradingNoticeCell.
        ripple.applyClasses("flex-grow flex-basis-0 bg-secondary")

        val disclaimerSizeRule = combineRules(LabelStyle.size8, null)
        val disclaimerRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, disclaimerSizeRule)
        val disclaimerLabel = AppCompatTextView(ViewBuilder.getContext(ripple))
        ViewStyler.of(disclaimerLabel).setStylable(true)
        disclaimerLabel.applyRule(disclaimerRule)
        disclaimerLabel.isHorizontalScrollBarEnabled = false
        disclaimerLabel.isVerticalScrollBarEnabled = false
        // No maxLines or height is set, so the full disclaimer wraps over as many lines as it
        // needs.
        disclaimerLabel.applyClasses("flex-grow flex-basis-0 mx-md mt-md")
        vm.disclaimerText(disclaimerLabel.context).subscribe(RxTextView.text(disclaimerLabel)).addTo(disposable)
        ViewBuilder.addView(ripple, disclaimerLabel)

        ViewBuilder.addView(root, ripple)
        ViewBuilder.addView(uiCtx, root)
        return root
    }
}
