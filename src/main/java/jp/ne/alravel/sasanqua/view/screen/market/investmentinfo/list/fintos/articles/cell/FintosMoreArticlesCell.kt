/*
 * Builds a list cell that shows a fixed "more reports" label and reports taps to its owner. The
 * view tree is nested as outer frame, ripple strip, label container and text view, and each child
 * is added before its parent is attached. The bound model carries no data, so nothing changes
 * after creation.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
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

class FintosMoreArticlesCell @JvmOverloads constructor(context: Context) :
        BindingListCell<FintosNewMoreArticlesCellModel>(context), DelegateOwner {

    /**
     * Receiver for cell events such as the tap below; it stays null until set from outside.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Adds the outer frame to uiCtx and also returns it as the cell's content view.
     */
    override fun createContentView(uiCtx: AnkoContext<View>): View {
        val rule = ViewStyle.fragmentContainer
        val frameLayout = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(frameLayout).setEnabled(true)
        frameLayout.applyStyle(rule)

        // The ripple layer is the tappable strip: 48 dp high, for example 96 px at density 2, with
        // its content centred on both axes.
        val rippleLayout = MaskedRippleFrameLayout(AnkoInternals.getContext(frameLayout))
        ViewStyler.of(rippleLayout).setEnabled(true)
        rippleLayout.applyStyle(null)
        rippleLayout.applyStyleClasses("bg-secondary justify-center items-center")
        rippleLayout.mergeStyle {
            setHeight(DimensionUtils.dip(rippleLayout.context, 48))
        }

        val labelContainer = LgView(AnkoInternals.getContext(rippleLayout))
        ViewStyler.of(labelContainer).setEnabled(true)
        labelContainer.applyStyle(null)
        val style = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRuleOf(LabelStyle.size7, null))

        val textView = AppCompatTextView(AnkoInternals.getContext(labelContainer))
        ViewStyler.of(textView).setEnabled(true)
        textView.applyStyle(style)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        // The text is a fixed resource, because the model has no field to bind.
        textView.setText(R.string.fintoslist_label_more_report)
        // Applied after the style rule, on top of defaultText.
        textView.applyStyleClasses("text-primary")

        AnkoInternals.addView(labelContainer, textView)
        AnkoInternals.addView(rippleLayout, labelContainer)
        // The listener is on the ripple layer, so a tap anywhere on the 48 dp strip, not only on
        // the text, calls notifyTapped.
        rippleLayout.setExclusiveOnClick { notifyTapped() }
        AnkoInternals.addView(frameLayout, rippleLayout)
        AnkoInternals.addView(uiCtx, frameLayout)
        return frameLayout
    }
}
