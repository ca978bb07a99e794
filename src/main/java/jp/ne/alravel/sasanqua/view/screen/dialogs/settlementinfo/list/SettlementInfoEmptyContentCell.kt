/*
 * Shows a single centered message bound from an EmptyItem. Like the content cell, it maps vm into
 * an optional stream. createContentView builds an LgView container holding one label whose text
 * comes from the emptyMessage stream. The subscription is added to the cell's disposable, and the
 * container is attached to the UI context and returned. No click handler is set on any view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.EmptyItem as EmptyMessageItem
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import kc.LgView
import kc.ViewStyler
import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

class SettlementInfoEmptyContentCell(context: Context) :
    BindingListCell<EmptyMessageItem>(context), DelegateOwner {

    override var delegate: CellEventDelegate? = null

    /**
     * With this identity mapping, a null item or a null message reaches the label through
     * mapStringOrNull.
     */
    private val cellModel: Observable<RxOptional<EmptyMessageItem>> = vm.asRxOptionalMapped { it }

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val container = LgView(ViewBuilder.contextOf(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        // These classes center the message on both axes of the container.
        container.applyClassNames("items-center justify-center")

        val messageRule = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.spacing, null)
        val messageLabel = AppCompatTextView(ViewBuilder.contextOf(container))
        ViewStyler.of(messageLabel).setEnabled(true)
        messageLabel.applyStyle(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.applyClassNames("text-xs")
        // Unlike the content cell's labels, this one never calls applyAutoResize, so its size
        // comes only from the text-xs class and the combined rule.
        cellModel.emptyMessage()
            .subscribe(messageLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(container, messageLabel)
        // The same container is attached to the UI context and returned as the cell's content
        // view.
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}
