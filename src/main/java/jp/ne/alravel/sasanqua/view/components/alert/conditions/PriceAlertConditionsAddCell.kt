/*
 * List cell that shows a tappable card with an add mark and a text label, and calls notifySelected
 * when it is tapped. createContentView builds the tree as a root frame, a ripple frame, a card
 * row, and then the mark, a spacer and the label inside the row. Each child is attached to its
 * parent before that parent is attached upward, and the root is attached to the UiContext last.
 * onContentViewCreated then sets the content's flex grow to zero and its height to NaN.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen as dimenPixels
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

class PriceAlertConditionsAddCell(context: Context) : BindingListCell<SimpleListItem>(context), DelegateOwner {
    /**
     * Starts null and holds whatever delegate is assigned through DelegateOwner.
     */
    override var delegate: CellEventDelegate? = null

    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        view.setFlexGrow(0f)
        view.setHeight(Float.NaN)
    }

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val root = StyledFrameLayout(ViewBuilder.contextOf(uiCtx))
                .also {
                    ViewStyler.of(it).managed(true)
                    applyRule(it, ViewStyle.fragmentContainer)
                    applyClasses(it, "bg-secondary")
                }
        val ripple = MaskedRippleFrameLayout(ViewBuilder.contextOf(root))
                .also {
                    ViewStyler.of(it).managed(true)
                    applyRule(it, null)
                    // The click handler sits on the ripple frame, which wraps the whole card, so a
                    // tap anywhere on the card calls notifySelected.
                    it.setExclusiveOnClick {
                        notifySelected()
                    }
                }
        val row = FlexRowView(ViewBuilder.contextOf(ripple))
                .also {
                    ViewStyler.of(it).managed(true)
                    // The card look comes from the app's own cardBackground rule, which is
                    // combined with the classes on the next line.
                    applyRule(it, ViewStyle.cardBackground)
                    applyClasses(it, "mx-md my-xs px-md py-md items-center justify-center")
                }

        // add mark.
        val mark = AppCompatTextView(ViewBuilder.contextOf(row))
                .also {
                    ViewStyler.of(it).managed(true)
                    applyRule(it, combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
                    it.isHorizontalScrollBarEnabled = false
                    it.isVerticalScrollBarEnabled = false
                    applyClasses(it, "text-primary")
                    // mergeStyle runs after the rule and classes are applied, so its font size,
                    // the lg_font_size_6 dimension in pixels, is the last value set.
                    it.mergeStyle {
                        this.setFontSize(dimenPixels(it, R.dimen.lg_font_size_6))
                    }
                }
        ViewBuilder.addChild(row, mark)
        // The text is set after the mark is attached to the row. The braces make Iconics replace
        // the token with its glyph.
        mark.setIconicsText("{SS_MARK_ADD}")

        // add spacing.
        val spacer = LgView(ViewBuilder.contextOf(row))
                .also {
                    ViewStyler.of(it).managed(true)
                    applyRule(it, null)
                    // 8 dp is converted to pixels for the current density, for example 21 px at
                    // density 2.625 (8 × 2.625).
                    it.setWidth(dpToPx(it.context, 8))
                }
        ViewBuilder.addChild(row, spacer)

        // add text.
        val label = AppCompatTextView(ViewBuilder.contextOf(row))
                .also {
                    ViewStyler.of(it).managed(true)
                    // The label uses the same base rule as the mark, with a nested
                    // LabelStyle.size7 rule added.
                    applyRule(it, combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size7, null)))
                    it.isHorizontalScrollBarEnabled = false
                    it.isVerticalScrollBarEnabled = false
                    it.setText(R.string.alert_register_add_cell)
                    applyClasses(it, "text-primary")
                }
        ViewBuilder.addChild(row, label)

        ViewBuilder.addChild(ripple, row)
        ViewBuilder.addChild(root, ripple)
        // Attaching the root to uiCtx last means the finished tree joins the context all at once.
        ViewBuilder.addChild(uiCtx, root)
        // The returned root is the same view that was just added to uiCtx.
        return root
    }
}
