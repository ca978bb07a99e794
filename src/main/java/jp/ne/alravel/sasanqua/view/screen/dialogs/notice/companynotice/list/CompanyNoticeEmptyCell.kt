/*
 * Builds the empty-notice cell's content view by hand. The view is a flex-growing container with
 * the secondary background and a left padding, holding one centered label that shows message
 * M1105. The label is styled first and then added to the container. The container is then attached
 * to the Anko context and returned.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListCell
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.DimensionUtils

class CompanyNoticeEmptyCell(context: Context) : BindingListCell<CompanyNoticeEmptyCellModel>(context) {

    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val viewInternals = AnkoInternals

        val layout = kc.LgView(viewInternals.getContext(uiCtx))
        kc.ViewStyler.of(layout).setEnabled(true)
        // The container starts with no style rule, and mergeStyle below supplies its padding and
        // background.
        layout.styleRule = null
        layout.setFlexGrow()
        layout.mergeStyle { ctx ->
            setPaddingLeft(DimensionUtils.dip(ctx, 16))
            setBackgroundColorAttr(R.attr.lg_color_background_secondary)
        }

        // With null as its second entry, the size rule carries only LabelStyle.small.
        val labelSizeRule = combineRules(LabelStyle.small, null)
        // The size rule is listed last, after the regular, text-color and base label styles.
        val labelRule = combineRules(LabelStyle.regular, LabelStyle.textColor, LabelStyle.base, labelSizeRule)

        val label = AppCompatTextView(viewInternals.getContext(layout))
        kc.ViewStyler.of(label).setEnabled(true)
        label.styleRule = labelRule
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.addStyleClass("text-align-center")
        // Converted to pixels the same way as the container's padding, using the label's own
        // context.
        label.setMarginTop(DimensionUtils.dip(label.context, 12))
        label.resetTextLayout()
        label.text = StringResources.getMessage(label.context, R.string.M1105)

        // The label goes into the container before the container goes into the Anko context. The
        // container, not the label, is the cell's content view.
        viewInternals.addView(layout, label)
        viewInternals.addView(uiCtx, layout)
        return layout
    }
}
