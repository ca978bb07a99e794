/*
 * Builds the header row view in code. It is a styled frame layout with the bg-secondary class,
 * holding one text label that shows the M0116 string. The cell is typed for CyveTraCellModel but
 * binds no model data here, so every header looks the same. The delegate property is declared to
 * meet DelegateOwner and is not read in this class.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import org.jetbrains.anko.internals.AnkoInternals

class StockSellSelectionHeaderCell(context: Context)
    : BindingListCell<CyveTraCellModel>(context), DelegateOwner {

    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val rule = ViewStyle.base()
        val frameLayout = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(frameLayout).setEnabled(true)
        frameLayout.applyStyle(rule)
        frameLayout.applyClasses("bg-secondary")
        // The title is read once, when the view is created, from the frame's context, so the shown
        // text follows the resources active at that moment.
        val title = StringResources.getString(frameLayout.context, R.string.M0116)
        val sizeRule = combine(LabelStyle.fontSize(), null)
        // The base, text color, font weight and size rules are merged into one style for the
        // label.
        val labelRule = combine(LabelStyle.base(), LabelStyle.textColor(), LabelStyle.fontWeight(), sizeRule)
        val label = AppCompatTextView(AnkoInternals.getContext(frameLayout))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = title
        label.applyClasses("ml-lg my-lg")
        // The label goes into the frame first, and then the frame goes into the Anko context. The
        // frame itself is returned as the cell's content view.
        AnkoInternals.addView(frameLayout, label)
        AnkoInternals.addView(uiCtx, frameLayout)
        return frameLayout
    }
}
