/*
 * Builds a tappable list cell: a 48dp ripple panel centered on a secondary background, with one
 * primary-colored label taken from fintoslist_label_more_report. It binds no model data. Its only
 * behavior is passing a tap on through the cell event mechanism to whatever delegate is assigned.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import org.jetbrains.anko.DimensionUtils

class GalroTixMoreCell(context: Context) : BindingListCell<GalroTixMoreCellModel>(context), DelegateOwner {

    /**
     * Starts null and is assigned from outside; the cell never sets it itself.
     */
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val rootRule = ViewStyle.defaultRule()
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyleRule(rootRule)
        val touchable = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        ViewStyler.of(touchable).setEnabled(true)
        touchable.applyStyleRule(null)
        touchable.setStyleClasses("bg-secondary justify-center items-center")
        touchable.mergeStyle {
            // A fixed height of 48 density-independent pixels, converted with the touchable's
            // context, keeps the row the same physical size on every screen density.
            setHeight(DimensionUtils.dip(touchable.context, 48))
        }
        val content = LgView(AnkoInternals.getContext(touchable))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyleRule(null)
        val sizeRule = combineRules(LabelStyle.sizeXS(), null)
        val labelRule = combineRules(LabelStyle.labelBase(), LabelStyle.labelFont(), LabelStyle.labelColor(), sizeRule)
        val label = AppCompatTextView(AnkoInternals.getContext(content))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyleRule(labelRule)
        label.setHorizontalScrollBarEnabled(false)
        label.setVerticalScrollBarEnabled(false)
        label.setText(R.string.fintoslist_label_more_report)
        label.setStyleClasses("text-primary")
        AnkoInternals.addView(content, label)
        // The label sits in content and content sits in the ripple layout, so the whole panel acts
        // as the tap target.
        AnkoInternals.addView(touchable, content)
        // The tap only calls notifySelected on this cell, so the cell carries no action of its
        // own.
        touchable.setExclusiveOnClick {
            notifySelected()
        }
        AnkoInternals.addView(container, touchable)
        AnkoInternals.addView(uiCtx, container)
        return container
    }

}
