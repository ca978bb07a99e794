/*
 * Draws one saved-keyword row in the foreign stock search list: a tappable ripple frame holding a
 * flex row, with the keyword column first and a close icon column second. The keyword text is fed
 * from the cell's bound item through an Rx subscription kept in the cell's disposable. A tap on
 * the frame calls notifySelected. A tap on the icon calls notifyEvent with DeleteHistory.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.yogaNode as flexNode
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.KeywordHistoryItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.addIconChars
import simplex.laguna.ui.extensions.setLineLimit
import simplex.laguna.ui.extensions.setMaskCornerRadius
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.composeStyle
import simplex.laguna.ui.style.cssName
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setOnExclusiveClickListener
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyEvent
import simplex.laguna.ui.views.list.notifySelected

class ForeignStockSearchHistoryCell(context: Context) : BindingListCell<StockSearchItem>(context), DelegateOwner {
    /**
     * Required by DelegateOwner; this cell is the owner on which notifySelected and notifyEvent
     * are called.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * The mapping returns null whenever the cell is bound to a StockSearchItem that is not a
     * KeywordHistoryItem.
     */
    private val historyModel: Observable<RxOptional<KeywordHistoryItem>> =
        vm.asRxOptionalMapped { it as? KeywordHistoryItem }

    override fun createContentView(uiCtx: AnkoContext<out View>): MaskedRippleFrameLayout {
        val rippleLayout = MaskedRippleFrameLayout(AnkoInternals.getContext(uiCtx))
        flexNode(rippleLayout).setEnabled(true)
        rippleLayout.applyStyle(null)
        rippleLayout.setMaskCornerRadius()
        // Taps anywhere in the row reach this listener except on the delete label, which has a
        // listener of its own.
        rippleLayout.setOnExclusiveClickListener { this@ForeignStockSearchHistoryCell.notifySelected() }

        val row = FlexRowView(AnkoInternals.getContext(rippleLayout))
        flexNode(row).setEnabled(true)
        row.applyStyle(null)
        row.cssName = "flex-grow items-center mx-md"

        // Keyword column
        val keywordContainer = LgView(AnkoInternals.getContext(row))
        flexNode(keywordContainer).setEnabled(true)
        keywordContainer.applyStyle(null)
        // Both columns combine flex-basis-0 with flex-grow, so the row's width is shared between
        // them by grow factor rather than by content size.
        keywordContainer.cssName = "flex-basis-0 flex-grow justify-center"
        val keywordStyle = composeStyle(
            LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5,
            mergeStyles(LabelStyle.size7, null)
        )
        val keywordLabel = AppCompatTextView(AnkoInternals.getContext(keywordContainer))
        flexNode(keywordLabel).setEnabled(true)
        keywordLabel.applyStyle(keywordStyle)
        keywordLabel.isHorizontalScrollBarEnabled = false
        keywordLabel.isVerticalScrollBarEnabled = false
        keywordLabel.setLineLimit(true, 2)
        // Pushes the bound item's keyword into the label. The subscription is added to disposable
        // so it is released together with the cell's other bindings.
        historyModel.mapOptional { it?.history?.keyword }
            .unwrapOptional()
            .subscribe(keywordLabel.text())
            .addTo(disposable)
        AnkoInternals.addView(keywordContainer, keywordLabel)
        AnkoInternals.addView(row, keywordContainer)

        // Delete button column
        val deleteContainer = LgView(AnkoInternals.getContext(row))
        flexNode(deleteContainer).setEnabled(true)
        deleteContainer.applyStyle(null)
        deleteContainer.cssName = "flex-grow flex-basis-0 flex-row justify-end"
        val deleteStyle = composeStyle(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null)
        val deleteLabel = AppCompatTextView(AnkoInternals.getContext(deleteContainer))
        flexNode(deleteLabel).setEnabled(true)
        deleteLabel.applyStyle(deleteStyle)
        deleteLabel.isHorizontalScrollBarEnabled = false
        deleteLabel.isVerticalScrollBarEnabled = false
        deleteLabel.cssName = "text-dark-gray text-md"
        // Because the label has its own click listener, it takes taps on the icon itself, so a
        // delete tap does not also select the row. The event reaches the receiver under the name
        // DeleteHistory.
        deleteLabel.setOnExclusiveClickListener {
            this@ForeignStockSearchHistoryCell.notifyEvent("DeleteHistory")
        }
        AnkoInternals.addView(deleteContainer, deleteLabel)
        // The icon added here is the label's only content; no text is bound to it.
        deleteLabel.addIconChars("{SS_NAVIBAR_CLOSE}")
        AnkoInternals.addView(row, deleteContainer)

        // Children are attached bottom-up: each column into the row, the row into the ripple
        // frame, and the frame into uiCtx. The frame is also returned as the cell's content view.
        AnkoInternals.addView(rippleLayout, row)
        AnkoInternals.addView(uiCtx, rippleLayout)
        return rippleLayout
    }

    companion object
}
