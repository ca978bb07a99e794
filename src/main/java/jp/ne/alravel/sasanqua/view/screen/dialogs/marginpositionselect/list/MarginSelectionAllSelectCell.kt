/*
 * Builds a list cell with one tappable row: a check-square icon and a label whose color and text
 * follow the bound MarginSelectionAllSelectCellModel stream. createContentView makes a themed
 * frame and calls layoutAllSelectButton to fill it before the frame is added to uiCtx. Both
 * bindings read vm and add their subscriptions to disposable, so they last only as long as the
 * cell's binding. A tap goes out through notifySelected, and the row's look changes only when a
 * new model arrives.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

class MarginSelectionAllSelectCell(context: Context) : BindingListCell<MarginSelectionAllSelectCellModel>(context),
    DelegateOwner {

  /**
   * Starts null and is given by the list's owner.
   */
  override var delegate: CellEventDelegate? = null

  private fun layoutAllSelectButton(manager: ViewManager) {
    val context = AnkoInternals.getContext(manager)
    val button = MaskedRippleFrameLayout(context)
    ViewStyler.of(button).setEnabled(true)
    button.applyStyle(null)
    // flex-grow with flex-row lets the button fill the cell's width and lay out the icon and label
    // side by side.
    button.styleClass("flex-grow flex-row px-md items-center")

    val iconRule = combineStyles(LabelStyle.base, LabelStyle.fontNormal, LabelStyle.defaultText, null)
    val icon = AppCompatTextView(AnkoInternals.getContext(button))
    ViewStyler.of(icon).setEnabled(true)
    icon.applyStyle(iconRule)
    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false
    icon.styleClass("text-md")
    // iconColor gives an attribute id, not a color: primary text when checked, normal check box
    // otherwise. It is resolved against the icon's theme before it is set.
    vm.iconColor()
        .map { getColorFromTheme(icon.context, it) }
        .subscribe(RxTextView.color(icon))
        .addTo(disposable)
    AnkoInternals.addView(button, icon)
    // The glyph never changes; only its color shows whether the model is checked.
    icon.setIconicsText("{SS_CHECK_SQUARE}")

    val labelRule = combineStyles(LabelStyle.base, LabelStyle.fontNormal, LabelStyle.defaultText, null)
    val label = AppCompatTextView(AnkoInternals.getContext(button))
    ViewStyler.of(label).setEnabled(true)
    label.applyStyle(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.styleClass("text-2xs text-primary ml-xs flex-grow")
    // checkAllButtonText picks the string id: clear when checked, top ten when over the limit,
    // otherwise select all.
    vm.checkAllButtonText()
        .map { StringResources.getString(label.context, it) }
        .subscribe(RxTextView.text(label))
        .addTo(disposable)
    AnkoInternals.addView(button, label)

    // The click is on the whole row, so a tap on the icon or the label counts as one selection.
    button.setExclusiveOnClick {
      notifySelected()
    }
    AnkoInternals.addView(manager, button)
  }

  /**
   * The root is a fragment-container frame whose background comes from the content background
   * theme attribute.
   */
  override fun createContentView(uiCtx: AnkoContext<out View>): View {
    val rule = ViewStyle.fragmentContainer
    val context = AnkoInternals.getContext(uiCtx)
    val container = StyledFrameLayout(context)
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(rule)
    container.mergeStyle {
      backgroundColor(R.attr.lg_color_content_background)
    }

    // The button goes into the container before the container joins uiCtx, and the container is
    // returned as the cell's content.
    layoutAllSelectButton(container)
    AnkoInternals.addView(uiCtx, container)
    return container
  }

}
