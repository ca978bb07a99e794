package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView as m0_2
import org.jetbrains.anko.internals.AnkoInternals as d_2
import org.jetbrains.anko.AnkoContext as k_2
import jp.ne.alravel.sasanqua.R
import kc.LgView as c_2
import kc.ViewStyler as e_2
import kc.StyledFrameLayout as f_2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyTapped
import org.jetbrains.anko.DimensionUtils

/**
 * Bound to FintosNewMoreArticlesCellModel. A tap on the row goes to delegate, which stays null
 * until its owner sets it.
 */
class FintosMoreArticlesCell @JvmOverloads constructor(context: Context) :
        BindingListCell<FintosNewMoreArticlesCellModel>(context), DelegateOwner {

    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: k_2<View>): View {
        val rule = ViewStyle.fragmentContainer
        val frameLayout = f_2(d_2.c(uiCtx))
        e_2.a(frameLayout).g(true)
        frameLayout.applyStyle(rule)

        val rippleLayout = MaskedRippleFrameLayout(d_2.c(frameLayout))
        e_2.a(rippleLayout).g(true)
        rippleLayout.applyStyle(null)
        rippleLayout.applyStyleClasses("bg-secondary justify-center items-center")
        rippleLayout.mergeStyle {
            // Fixed row height of 48, so the label does not size the row.
            setHeight(DimensionUtils.dip(rippleLayout.context, 48))
        }

        val labelContainer = c_2(d_2.c(rippleLayout))
        e_2.a(labelContainer).g(true)
        labelContainer.applyStyle(null)
        // The size7 rule is nested as a separate rule after size5.
        val style = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRuleOf(LabelStyle.size7, null))

        val textView = m0_2(d_2.c(labelContainer))
        e_2.a(textView).g(true)
        textView.applyStyle(style)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.setText(R.string.fintoslist_label_more_report)
        textView.applyStyleClasses("text-primary")

        d_2.b(labelContainer, textView)
        d_2.b(rippleLayout, labelContainer)
        // The whole ripple area, not only the text, triggers notifyTapped.
        rippleLayout.setExclusiveOnClick { notifyTapped() }
        d_2.b(frameLayout, rippleLayout)
        // Views are attached innermost first. The outer frame is attached to uiCtx last and
        // returned as the content view.
        d_2.b(uiCtx, frameLayout)
        return frameLayout
    }
}
