/*
 * Builds a list row for a KeywordHistoryItem: a rippled, tappable row showing one line of keyword
 * text, with a close icon at the right end. A tap on the row calls notifySelected. A tap on the
 * icon raises a cell event named DELETE_HISTORY instead. The model stream is narrowed to
 * KeywordHistoryItem, and the history keyword is mapped to the label text. The view tree is
 * assembled leaf-first: label into container, containers into the row, row into the ripple layout,
 * and the ripple layout into the Anko context.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.yogaNode as styler
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToString
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.list.notifySelected
import com.jakewharton.rxbinding2.widget.RxTextView

class BaseStockSearchHistoryCell(context: Context) : BindingListCell<StockSearchItem>(context),
    DelegateOwner {
    /**
     * Declared by DelegateOwner. The notifySelected and notifyCellEvent calls below are made on
     * this cell as a DelegateOwner.
     */
    override var delegate: CellEventDelegate? = null
    /**
     * Safe cast narrows vm to KeywordHistoryItem. Any other item type gives an empty optional
     * rather than an exception.
     */
    private val historyModel = vm.asRxOptionalMapped { it as? KeywordHistoryItem }

    companion object {
        /**
         * Event name passed with a delete tap, so it can be told apart from a plain selection.
         */
        const val DELETE_HISTORY = "DeleteHistory"
    }

    override fun createContentView(uiCtx: UiContext<out View>): MaskedRippleFrameLayout {
        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(uiCtx)).apply {
            styler().yogaEnabled = true
            setStyleRule(null)
            setFlexGrow()

            // The qualified this points at the cell, not the ripple layout, because the notify
            // helpers are called on the cell.
            setExclusiveOnClick {
                this@BaseStockSearchHistoryCell.notifySelected()
            }
        }

        val row = FlexRowView(ViewBuilder.getContext(rippleLayout)).apply {
            styler().yogaEnabled = true
            setStyleRule(null)
            setStyleClasses("flex-grow items-center mx-md")
        }

        val keywordContainer = LgView(ViewBuilder.getContext(row)).apply {
            styler().yogaEnabled = true
            setStyleRule(null)
            setFlexGrow()
        }

        val keywordAlignRule = mergeRules(LabelStyle.alignCenterVertical, null)
        val keywordRule = mergeRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, keywordAlignRule
        )

        val keywordLabel = AppCompatTextView(ViewBuilder.getContext(keywordContainer)).apply {
            styler().yogaEnabled = true
            setStyleRule(keywordRule)

            this.isHorizontalScrollBarEnabled = false
            this.isVerticalScrollBarEnabled = false

            // Keeps each row to one line. A long keyword is cut at the end with an ellipsis
            // instead of wrapping.
            setMaxLines(1)
            ellipsize = TextUtils.TruncateAt.END

            // Reads history.keyword only when the item is a KeywordHistoryItem.
            historyModel.mapOptional { it?.history?.keyword }.mapToString()
                .subscribe(RxTextView.text(this)).addTo(disposable)
        }

        ViewBuilder.addView(keywordContainer, keywordLabel)
        ViewBuilder.addView(row, keywordContainer)

        val deleteContainer = LgView(ViewBuilder.getContext(row)).apply {
            styler().yogaEnabled = true
            setStyleRule(null)
            // With flex-grow and a zero basis, this container takes the space left over in the
            // row. justify-end then pins the icon to the right edge.
            setStyleClasses("flex-grow flex-basis-0 flex-row justify-end")
        }

        val deleteRule = mergeRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null
        )

        val deleteLabel = AppCompatTextView(ViewBuilder.getContext(deleteContainer)).apply {
            styler().yogaEnabled = true
            setStyleRule(deleteRule)

            this.isHorizontalScrollBarEnabled = false
            this.isVerticalScrollBarEnabled = false

            setStyleClasses("text-dark-gray text-md")

            // The icon has its own click handler, which raises DELETE_HISTORY for this cell. The
            // row's own handler calls notifySelected instead.
            setExclusiveOnClick {
                this@BaseStockSearchHistoryCell.notifyCellEvent(
                    DELETE_HISTORY
                )
            }
        }

        ViewBuilder.addView(deleteContainer, deleteLabel)
        // The icon text is set only after the label has been added to its container.
        deleteLabel.setIconicsText("{SS_NAVIBAR_CLOSE}")
        ViewBuilder.addView(row, deleteContainer)
        ViewBuilder.addView(rippleLayout, row)
        ViewBuilder.addView(uiCtx, rippleLayout)
        return rippleLayout
    }
}
