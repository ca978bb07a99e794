/*
 * Builds the stock selection modal's view as a vertical flex stack. The stack holds a fixed-height
 * header label, a list of rows fed by the view model's item subject, and a bottom decision button
 * that calls presenter.confirmSelection. The toolbar is given a close icon. On the default toolbar
 * it also gets a clear label that calls presenter.clearSelection. Selection state lives in the
 * view model and presenter, while this class only renders it and forwards taps.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect

import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect.list.OrderStockSelectItem
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect.list.OrderStockSelectCell
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView as FlexLayout
import kc.StyledFrameLayout as FlexRootLayout
import kc.yogaNode as flexNode
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.common.addMenu

class OrderStockSelectFragmentUI(
  private val vm: OrderStockSelectViewModel,
  private val presenter: OrderStockSelectPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

  /**
   * Bottom bar with padding. The single primary button inside it grows to fill the container's
   * width.
   */
  private fun ViewManager.layoutDecisionButton() {
    val container = FlexLayout(AnkoInternals.getContext(this))
    container.flexNode.setFlexEnabled(true)
    container.applyStyle(null)
    container.applyClasses("pb-2xl px-md bg-secondary")
    val primaryButtonStyle = ProjectButtonStyle.primary
    val button = Button(AnkoInternals.getContext(container))
    button.flexNode.setFlexEnabled(true)
    button.applyStyle(null)
    button.setPadding(0, 0, 0, 0)
    button.addStyle(mergeRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, primaryButtonStyle))
    // Clearing the transformation shows the label as written, with no all-caps styling.
    button.transformationMethod = null
    button.setText(R.string.refinementStock_button_decision)
    button.mergeStyle { flexGrow(1.0f) }
    button.setExclusiveOnClick { presenter.confirmSelection() }
    AnkoInternals.addView(container, button)
    AnkoInternals.addView(this, container)
  }

  /**
   * Middle section that holds the list and takes whatever height the header and button leave over.
   */
  private fun ViewManager.layoutList() {
    val container = FlexLayout(AnkoInternals.getContext(this))
    container.flexNode.setFlexEnabled(true)
    container.applyStyle(null)
    container.applyClasses("flex-grow")
    val items = vm.itemsSubject
    val rowHeight: Int? = container.context.dip(48)
    val listView = BindingListView<OrderStockSelectItem>(AnkoInternals.getContext(container))
    listView.flexNode.setFlexEnabled(true)
    listView.applyStyle(null)
    // Each row is an OrderStockSelectCell, 48dp tall. The adapter draws its rows from
    // vm.itemsSubject, so changes pushed there reach the list without further calls from here.
    listView.adapter = BindingListAdapter(items, listView.context, OrderStockSelectCell::class.java, rowHeight, 12, 12)
    // A zero base height combined with flex-grow sizes the list from the space that is left rather
    // than from its content, so a long list scrolls instead of pushing the button off screen.
    listView.flexNode.setHeight(0.0f)
    listView.applyClasses("flex-grow bg-secondary")
    AnkoInternals.addView(container, listView)
    AnkoInternals.addView(this, container)
  }

  /**
   * Section header with a fixed height of 58dp and a bold, extra-small caption.
   */
  private fun ViewManager.layoutHeader() {
    val container = FlexLayout(AnkoInternals.getContext(this))
    container.flexNode.setFlexEnabled(true)
    container.applyStyle(null)
    container.applyClasses("px-md pt-lg bg-secondary")
    container.setLayoutHeight(container.context.dip(58))
    val labelStyle = mergeRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, null)
    val label = AppCompatTextView(AnkoInternals.getContext(container))
    label.flexNode.setFlexEnabled(true)
    label.applyStyle(labelStyle)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.setText(R.string.refinementStock_sectionHeader_orderStock)
    label.applyClasses("text-2xs font-text-bold")
    AnkoInternals.addView(container, label)
    AnkoInternals.addView(this, container)
  }

  /**
   * The call order sets the stacking order from top to bottom: header, list, then button. Swapping
   * two of these calls would swap those sections on screen.
   */
  override fun createView(ui: AnkoContext<Any>): FlexRootLayout {
    val rootStyle = ViewStyle.transparent
    val root = FlexRootLayout(AnkoInternals.getContext(ui))
    root.flexNode.setFlexEnabled(true)
    root.applyStyle(rootStyle)
    root.layoutHeader()
    root.layoutList()
    root.layoutDecisionButton()
    AnkoInternals.addView(ui, root)
    return root
  }

  /**
   * Every toolbar gets the close icon. The clear label is added only when the toolbar is a
   * DefaultNavigationToolbar, so other toolbar types offer no clear action.
   */
  override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
    owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    if (toolbar is DefaultNavigationToolbar) {
      toolbar.addMenu {
        val labelStyle = mergeRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, null)
        val label = AppCompatTextView(AnkoInternals.getContext(this))
        label.flexNode.setFlexEnabled(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.refinement_button_select_clear)
        label.applyClasses("text-2xs text-primary mr-md")
        // Clearing goes through the presenter. The list reflects the cleared state only through
        // whatever the presenter pushes into the view model.
        label.setExclusiveOnClick { presenter.clearSelection() }
        AnkoInternals.addView(this, label)
      }
    }
  }
}
