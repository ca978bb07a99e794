/*
 * Builds a list cell that shows the text of an ExceedCountItem on a padded strip with the
 * secondary background colour. The cell's model stream is narrowed to ExceedCountItem, its message
 * is mapped to a string, and that string is pushed into the label. The subscription is added to
 * the cell's disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.yogaNode as styler
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.textConsumer
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListCell

class BaseStockSearchAdditionalCell(context: Context) : BindingListCell<StockSearchItem>(context) {
    /**
     * Safe cast to ExceedCountItem. Any other StockSearchItem bound to this cell yields an empty
     * optional instead of throwing.
     */
    private val exceedModel = vmContainer.mapOptional { it as? ExceedCountItem }

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val container = LgView(ViewBuilder.getContext(uiCtx)).apply {
            styler().yogaEnabled = true
            setStyleRule(null)
            setFlexGrow()
            mergeStyle {
                setPaddingLeft(it.dpToPx(16))
                setBackgroundColorAttr(R.attr.lg_color_background_secondary)
            }
        }

        // The trailing null passed to mergeRules here and below adds no extra rule.
        val alignRule = mergeRules(LabelStyle.alignLeft, null)
        val labelRule = mergeRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, alignRule
        )

        val messageLabel = AppCompatTextView(ViewBuilder.getContext(container)).apply {
            styler().yogaEnabled = true
            setStyleRule(labelRule)

            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setMarginTop(context.dpToPx(12))

            // resetTextLayout runs before the subscription, so the first emitted message lays out
            // on the reset label.
            resetTextLayout()
            // A missing item or message falls back to "", so the label never keeps text from an
            // earlier binding. The subscription joins disposable so it can be released with the
            // cell's other subscriptions.
            exceedModel.mapOptional { it?.message }.mapStringOrDefault("")
                .subscribe(textConsumer())
                .addTo(disposable)
        }

        // Views are attached from leaf to root: the label goes into the container, and the
        // container goes into the Anko context before it is returned.
        ViewBuilder.addView(container, messageLabel)
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}
