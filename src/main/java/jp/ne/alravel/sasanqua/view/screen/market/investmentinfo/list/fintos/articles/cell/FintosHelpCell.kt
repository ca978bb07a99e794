/*
 * Builds a fixed tap target for the Fintos article list. A padded root frame wraps a ripple
 * layout, which holds one label showing the fintoslist_label_about_fintos string. The cell binds
 * no model data, and its only behaviour is reporting a tap through notifyClicked to the
 * CellEventDelegate it owns.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import kc.StyledFrameLayout
import kc.yogaNode as lgState
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyClicked

class FintosHelpCell : BindingListCell<FintosHelpCellModel>, DelegateOwner {

    /**
     * Set by whoever hosts the cell. It is the DelegateOwner slot that notifyClicked reports to.
     */
    override var delegate: CellEventDelegate? = null

    constructor(context: Context) : super(context)

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rootRule = ViewStyle.base
        val root = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        lgState(root).setCreated(true)
        root.applyStyleRule(rootRule)
        root.applyStyleClasses("bg-secondary pt-md pl-md")

        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(root))
        lgState(rippleLayout).setCreated(true)
        rippleLayout.applyStyleRule(null)

        // The label's rule chain lists size5 and then this size8 rule.
        val sizeRule = combineRules(LabelStyle.size8, null)
        val labelStyle = combineRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, sizeRule)
        val label = AppCompatTextView(ViewBuilder.getContext(rippleLayout))
        lgState(label).setCreated(true)
        label.applyStyleRule(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.fintoslist_label_about_fintos)
        label.applyStyleClasses("text-primary")
        ViewBuilder.addView(rippleLayout, label)

        // The click handler sits on the ripple layout, not the root, so taps on the root's top and
        // left padding fall outside the child's bounds and are not reported.
        rippleLayout.setExclusiveOnClick { notifyClicked() }
        ViewBuilder.addView(root, rippleLayout)
        // Views are assembled from the inside out: the label goes into the ripple layout, the
        // ripple layout into the root, and the root into the Anko context last.
        ViewBuilder.addView(uiCtx, root)
        return root
    }
}
