/*
 * Builds the list row for the empty state: a full-width container holding a background-tinted view
 * with one label. The label's text is not set here but comes from a stream built from the cell's
 * bound TransferableSecuritiesEmptyItem, so rebinding the cell to another item can change the
 * message without rebuilding the views.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner

class TransferableSecuritiesEmptyCell(context: Context) : BindingListCell<TransferableSecuritiesEmptyItem>(context), DelegateOwner {

    override var delegate: CellEventDelegate? = null
    /**
     * A stream of the currently bound item, passed through unchanged by the identity mapping; the
     * empty-message label below subscribes to it.
     */
    private val cellModel = vm.asRxOptionalMapped { it }

    override fun createContentView(uiCtx: AnkoContext<View>): View {
        val rule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(rule)

        val content = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)
        content.applyClasses("items-center")
        content.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background)
        }

        val sizeRule = combineRules(LabelStyle.size8, null)
        val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeRule)
        val label = AppCompatTextView(AnkoInternals.getContext(content))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("ml-md mb-sm mt-xl")
        // The subscription is added to the cell's disposable, so it is released along with the
        // cell's other subscriptions rather than outliving the view.
        cellModel.observeEmptyMessage(label.context).subscribe(label.textWithLayout()).addTo(disposable)

        // Views are attached innermost first: the label goes into content, content into container,
        // and only then container into the Anko context; the container is returned as the root.
        AnkoInternals.addView(content, label)
        AnkoInternals.addView(container, content)
        AnkoInternals.addView(uiCtx, container)
        return container
    }
}
