/*
 * Builds a list cell that shows one line of text from the bound model's messageId inside a themed
 * frame. createContentView makes the background frame and calls layoutSelectionStatement, which
 * nests an LgView that holds the label. The label's text is updated for every model vm emits, and
 * the subscription is kept in disposable. Nothing here handles a tap, though the cell owns a
 * delegate.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner

class MarginSelectionStatementCell(context: Context) :
    BindingListCell<MarginSelectionStatementCellModel>(context), DelegateOwner {

  override var delegate: CellEventDelegate? = null

  private fun layoutSelectionStatement(manager: ViewManager) {
    val context = AnkoInternals.getContext(manager)
    val container = LgView(context)
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(null)
    // flex-grow with flex-basis-0 lets the wrapper take the free space instead of sizing itself to
    // the text.
    container.styleClass("flex-grow flex-basis-0")

    // sizeRule is passed as the last part of labelRule, so the extra-extra-small size joins the
    // base label styles.
    val sizeRule = combineStyles(LabelStyle.sizeXXS, null)
    val labelRule = combineStyles(LabelStyle.base, LabelStyle.fontNormal, LabelStyle.defaultText, sizeRule)
    val label = AppCompatTextView(AnkoInternals.getContext(container))
    ViewStyler.of(label).setEnabled(true)
    label.applyStyle(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    // mx-md keeps the text off the cell's left and right edges.
    label.styleClass("flex-grow flex-basis-0 mx-md")
    label.mergeStyle {
      // Centers the text vertically within the label's own height.
      gravity(Gravity.CENTER_VERTICAL)
    }

    // messageId is a string resource id, resolved against the label's context each time a model
    // arrives.
    vm.map { StringResources.getString(label.context, it.messageId) }
        .subscribe(RxTextView.text(label))
        .addTo(disposable)
    AnkoInternals.addView(container, label)

    AnkoInternals.addView(manager, container)
  }

  override fun createContentView(uiCtx: AnkoContext<out View>): View {
    val rule = ViewStyle.fragmentContainer
    val context = AnkoInternals.getContext(uiCtx)
    val container = StyledFrameLayout(context)
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(rule)
    container.mergeStyle {
      backgroundColor(R.attr.lg_color_content_background)
    }

    // The statement is laid out before the container joins uiCtx, and the container is returned as
    // the cell's root view.
    layoutSelectionStatement(container)
    AnkoInternals.addView(uiCtx, container)
    return container
  }
}
