package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView as m0_2
import org.jetbrains.anko.internals.AnkoInternals as d_2
import org.jetbrains.anko.AnkoContext as k_2
import jp.ne.alravel.sasanqua.R
import kc.LgView as c_2
import kc.ViewStyler as e_2
import kc.StyledFrameLayout as f_2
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

/**
 * Fixed-text row; its model carries no data, so nothing is bound, and a tap is passed on through
 * notifySelected.
 */
class GalroTixMoreCell(context: Context) : BindingListCell<GalroTixMoreCellModel>(context), DelegateOwner {

    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: k_2<out View>): View {
        val rootRule = ViewStyle.defaultRule()
        val container = f_2(d_2.a.c(uiCtx))
        e_2.a(container).g(true)
        container.applyStyleRule(rootRule)
        val touchable = MaskedRippleFrameLayout(d_2.a.c(container))
        e_2.a(touchable).g(true)
        touchable.applyStyleRule(null)
        touchable.setStyleClasses("bg-secondary justify-center items-center")
        touchable.mergeStyle {
            // Fixed height of 48, converted with the view's context rather than set as raw pixels.
            setHeight(DimensionUtils.dip(touchable.context, 48))
        }
        val content = c_2(d_2.a.c(touchable))
        e_2.a(content).g(true)
        content.applyStyleRule(null)
        val sizeRule = combineRules(LabelStyle.sizeXS(), null)
        val labelRule = combineRules(LabelStyle.labelBase(), LabelStyle.labelFont(), LabelStyle.labelColor(), sizeRule)
        val label = m0_2(d_2.a.c(content))
        e_2.a(label).g(true)
        label.applyStyleRule(labelRule)
        label.setHorizontalScrollBarEnabled(false)
        label.setVerticalScrollBarEnabled(false)
        // Static resource text; nothing in the model can change it.
        label.setText(R.string.fintoslist_label_more_report)
        label.setStyleClasses("text-primary")
        d_2.a.b(content, label)
        d_2.a.b(touchable, content)
        // The handler sits on the ripple frame, not the label, so the whole row is the tap target.
        touchable.setExclusiveOnClick {
            notifySelected()
        }
        d_2.a.b(container, touchable)
        d_2.a.b(uiCtx, container)
        return container
    }

}
