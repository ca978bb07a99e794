/*
 * Builds a list cell for a follow timeline: a left column with a small round marker above a
 * vertical divider-colored line, and to its right a date label above a tappable card. The label
 * text comes from viewModel through createdDatetime, subscribed while the content view is built
 * and added to disposable. Subclasses must override layoutFollow, which fills the card's inner
 * container, and onTap, whose string is passed to notifyCellEvent on a click. The base versions of
 * both throw UnsupportedOperationException, layoutFollow already while the view is built.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as flexNodeOf
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import org.jetbrains.anko.dip as dpValue

open class FollowCell<T : FollowCellModel>(context: Context) : BindingListCell<T>(context), DelegateOwner {

  override var delegate: CellEventDelegate? = null

  /**
   * Runs during createContentView with the card's inner container as receiver, so a subclass that
   * leaves it alone fails as soon as the content view is created.
   */
  open fun ViewManager.layoutFollow(): Unit = throw UnsupportedOperationException("layoutFollow should be implemented")

  /**
   * Exposes vm as an RxOptional stream; createdDatetime below turns it into the date label's text.
   */
  val viewModel: Observable<RxOptional<T>> = vm.asRxOptional()

  override fun onContentViewCreated(view: View) {
    super.onContentViewCreated(view)
    // Zero flex-grow keeps the cell from taking spare list space, and a NaN height leaves the
    // height undefined in the flex layout so it follows the content.
    view.setFlexGrow(0F)
    view.setHeight(Float.NaN)
  }

  override fun createContentView(uiCtx: UiContext<out View>): StyledFrameLayout {
    // Supplies a new CompositeDisposable through bindOnAttachedWithCellUpdate; the date label's
    // subscription further down is added to disposable.
    bindOnAttachedWithCellUpdate { CompositeDisposable() }

    val containerRule = ViewStyle.fragmentContainer
    val container = StyledFrameLayout(ViewBuilder.contextOf(uiCtx))
    flexNodeOf(container).setEnabled(true)
    container.applyRule(containerRule)
    container.fitSizeToBoundHeight = false

    container.mergeStyle {
      backgroundColorAttr = R.attr.lg_color_background_secondary
    }

    val row = FlexRowView(ViewBuilder.contextOf(container))
    flexNodeOf(row).setEnabled(true)
    row.applyRule(null)
    row.applyClasses("px-md flex-grow")

    row.mergeStyle {
      marginTop = 8
    }

    // Draw left line
    val lineColumn = LgView(ViewBuilder.contextOf(row))
    flexNodeOf(lineColumn).setEnabled(true)
    lineColumn.applyRule(null)
    lineColumn.applyClasses("flex-col items-center")
    // 6dp converted to pixels once, then used as the circle's top margin in its style block.
    val circleMarginTop = lineColumn.context.dp(6)

    val circle = LgView(ViewBuilder.contextOf(lineColumn))
    flexNodeOf(circle).setEnabled(true)
    circle.applyRule(null)
    circle.applyClasses("mt-2xs")

    circle.mergeStyle {
      height = circle.context.dpValue(8f)
      width = circle.context.dpValue(8f)
      // Half of the 8dp side as corner radius makes the 8 by 8 square draw as a circle.
      cornerRadius = circle.context.dpValue(8f) / 2f
      backgroundColorAttr = R.attr.lg_color_nisa_tax_exempt
      marginTop = circleMarginTop
    }
    ViewBuilder.addView(lineColumn, circle)

    val line = LgView(ViewBuilder.contextOf(lineColumn))
    flexNodeOf(line).setEnabled(true)
    line.applyRule(null)

    line.mergeStyle {
      // Flex-grow 1 lets the 2dp-wide line fill whatever height the column has left under the
      // circle.
      flexGrow = 1f
      width = line.context.dp(2)
      marginTop = line.context.dp(10)
      backgroundColorAttr = R.attr.lg_color_divider
    }
    ViewBuilder.addView(lineColumn, line)
    ViewBuilder.addView(row, lineColumn)

    // followed time label of cell
    val content = LgView(ViewBuilder.contextOf(row))
    flexNodeOf(content).setEnabled(true)
    content.applyRule(null)
    content.applyClasses("ml-md flex-grow")

    val labelWrapper = LgView(ViewBuilder.contextOf(content))
    flexNodeOf(labelWrapper).setEnabled(true)
    labelWrapper.applyRule(null)

    // The size rule is combined into the label rule along with base, regular and standard.
    val sizeRule = combineRules(LabelStyle.size8, null)
    val labelRule = combineRules(LabelStyle.base, LabelStyle.regular, LabelStyle.standard, sizeRule)
    val label = AppCompatTextView(ViewBuilder.contextOf(labelWrapper))
    flexNodeOf(label).setEnabled(true)
    label.applyRule(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.applyClasses("text-dark-gray")

    label.mergeStyle {
      height = label.context.dp(20)
      marginLeft = label.context.dp(2)
    }

    // Each value from viewModel is formatted by createdDatetime and written to the label; the
    // subscription lives in disposable.
    viewModel.createdDatetime(label.context).subscribe(label.textWithLayout(label)).addTo(disposable)
    ViewBuilder.addView(labelWrapper, label)
    ViewBuilder.addView(content, labelWrapper)

    val card = MaskedRippleFrameLayout(ViewBuilder.contextOf(content))
    flexNodeOf(card).setEnabled(true)
    card.applyRule(null)
    card.applyRule(cardBackground(ViewStyle))
    card.applyClasses("mt-xs mb-lg")

    card.mergeStyle {
      paddingHorizontal = card.context.dp(12)
      marginHorizontal = card.context.dp(2)
    }

    card.applyClasses("px-md")

    // onTap is called on every click rather than once here, so with the base version the click
    // itself throws.
    card.setExclusiveOnClick {
      notifyCellEvent(onTap())
    }

    // Subclasses lay out the follow content here
    val followContainer = LgView(ViewBuilder.contextOf(card))
    flexNodeOf(followContainer).setEnabled(true)
    followContainer.applyRule(null)
    // Called as an extension on followContainer, so views the subclass creates are added to this
    // container, which then goes into the card.
    followContainer.layoutFollow()
    // Views are attached innermost first, working outward to uiCtx, and the outer container is
    // returned as the content view.
    ViewBuilder.addView(card, followContainer)
    ViewBuilder.addView(content, card)
    ViewBuilder.addView(row, content)
    ViewBuilder.addView(container, row)
    ViewBuilder.addView(uiCtx, container)
    return container
  }

  open fun onTap(): String = throw UnsupportedOperationException("onTap should be implemented")

  companion object
}
