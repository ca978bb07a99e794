/*
 * Builds the delivery selection screen as a view tree: a stock price header, a pull-to-refresh
 * list of margin holding cells with a loading overlay, and a footer button. The views bind to
 * observables and cell models from the view model, and header taps, refreshes and button presses
 * are passed to the presenter. Every subscription made while building is added to the inherited
 * disposables, so they are released together. configureToolbar is separate from createView and
 * picks the navigation icon from the view model's single-order flag.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import android.content.Context
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.setToolbarColors
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutStockInfoWithAnimation
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.BaseMarginHoldingSelectionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginHoldingSelectionAdapter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderLayouts
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.applyViewDefaults
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.classNames
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.replaceStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.BindingListViewModel
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import simplex.laguna.ui.views.list.bindEmptyViewObservable

/**
 * Delivery selection UI.
 */
class DeliverySelectionUI(private val vm: DeliverySelectionViewModel,
                          val presenter: DeliverySelectionPresenter) :
  LifecycleDisposables(), BaseOrderLayouts {

  /**
   * Builds a full-size root frame holding one column, appends the header, list and footer to the
   * column in that order, then attaches the frame to the context and returns it.
   */
  override fun createView(ui: UiContext<Any>): StyledFrameLayout {
    val containerRule = ViewStyle.fragmentContainer
    val frame = StyledFrameLayout(ViewBuilder.getContext(ui))
    ViewStyler.nodeOf(frame).fillParent(true)
    frame.applyStyle(containerRule)
    frame.classNames("bg-default flex-grow flex-basis-0")

    val column = LgView(ViewBuilder.getContext(frame))
    ViewStyler.nodeOf(column).fillParent(true)
    column.applyStyle(null)
    column.classNames("flex-grow flex-basis-0")
    // Merged after the class names, so the content background color overrides any background those
    // classes set.
    column.mergeStyle { backgroundColorAttr(R.attr.lg_color_content_background) }

    column.layoutStockPrice(column.context)
    column.deliverySelectionListView(ui)
    column.layoutDeliveryOrderButton()

    ViewBuilder.addView(frame, column)
    ViewBuilder.addView(ui, frame)
    return frame
  }

  /**
   * Sets up the navigation icon and the colors of the toolbar.
   *
   * @param toolbar The toolbar to be configured.
   * @param owner The fragment that owns the toolbar.
   */
  fun configureToolbar(toolbar: Toolbar, owner: Fragment) {
    // For any other toolbar type the method returns at once, so neither the icon nor the colors
    // are applied.
    if (toolbar !is DefaultNavigationToolbar) return

    // A single order gets the standard navigation icon; otherwise the owning fragment installs a
    // close icon using the order navigation bar text color.
    if (vm.isSingleOrder) {
      toolbar.showNavigationIcon()
    } else {
      owner.customizeToolbarForClosableModel(
        toolbar,
        SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE,
        R.attr.lg_color_order_navigetion_bar_text_primary,
      )
    }

    // Runs in both branches, so the text and background colors match whichever icon was chosen.
    toolbar.setToolbarColors(
      R.attr.lg_color_order_navigetion_bar_text_primary,
      R.attr.lg_color_primary,
    )
  }

  /**
   * Adds the animated stock info header, fed by the view model's name, code, exchange and
   * regulation observables; its subscriptions go to disposables, and its callback opens the
   * trading regulation through the presenter.
   */
  private fun ViewManager.layoutStockPrice(context: Context) {
    layoutStockInfoWithAnimation(
      quickDetailViewModel = vm.viewModel,
      animated = true,
      displayName = vm.nameObservable,
      code = vm.codeObservable,
      exchangeType = vm.displayExchange(context),
      isRegulated = vm.isRegulated,
      disposable = disposables,
    ) {
      presenter.showTradingRegulation()
    }
  }

  /**
   * Builds a column whose first child is a swipe-refresh layout wrapping the list, and whose
   * second child is a loading view, added after the list.
   */
  private fun ViewManager.deliverySelectionListView(uiContext: UiContext<Any>) {
    val column = LgView(ViewBuilder.getContext(this))
    ViewStyler.nodeOf(column).fillParent(true)
    column.applyStyle(null)
    column.classNames("flex-grow flex-basis-0")

    val refreshColorAttrs = listOf(LagunaR.attr.lg_color_default)
    val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(column))
    ViewStyler.nodeOf(swipeRefreshLayout).fillParent(true)
    swipeRefreshLayout.applyStyle(null)
    // Children created by SwipeRefreshLayout itself are excluded from the layout
    for (child in swipeRefreshLayout.childrenSequence()) {
      ViewStyler.nodeOf(child).setIncludeInLayout(false)
    }
    val colorContext = swipeRefreshLayout.context
    // Resolves one color per attribute in refreshColorAttrs; the list holds one attribute, so the
    // spinner gets one color.
    val colors = IntArray(refreshColorAttrs.size) { index ->
      colorContext.colorFromAttr(refreshColorAttrs[index])
    }
    swipeRefreshLayout.setColorSchemeColors(*colors)
    swipeRefreshLayout.applyViewDefaults()
    swipeRefreshLayout.classNames("flex-grow flex-basis-0")

    swipeRefreshLayout.onRefreshWithTask {
      presenter.refresh(this)
    }

    // The adapter reads its rows from vm.cellModels; it is set on the list before the empty
    // message and empty-view binding are configured.
    val adapter: BindingListAdapter<BaseMarginHoldingSelectionCellModel, BindingListViewModel<BaseMarginHoldingSelectionCellModel>> =
      MarginHoldingSelectionAdapter(vm.cellModels, swipeRefreshLayout.context)
    val listView = BindingListView<BaseMarginHoldingSelectionCellModel>(ViewBuilder.getContext(swipeRefreshLayout))
    ViewStyler.nodeOf(listView).fillParent(true)
    listView.applyStyle(null)
    listView.adapter = adapter
    // A zero height together with flex-grow and a zero flex basis lets the list take the space
    // left over after the header and footer.
    ViewStyler.nodeOf(listView).setHeight(0f)
    listView.mergeStyle {
      backgroundColor(listView.context.colorFromAttr(LagunaR.attr.lg_color_background))
    }
    listView.classNames("flex-grow flex-basis-0")
    listView.mergeStyle { backgroundColor(null) }

    // M0013 is the message shown while the list has no rows, and the empty view is driven by
    // vm.loadedSubject.
    adapter.useEmptyMessage(StringResources.formatMessage(listView.context, R.string.M0013))
    adapter.bindEmptyViewObservable(vm.loadedSubject)
    listView.applyViewDefaults()

    ViewBuilder.addView(swipeRefreshLayout, listView)
    ViewBuilder.addView(column, swipeRefreshLayout)

    val loadingContext = ViewBuilder.getContext(column)
    val loadingView = LoadingView(loadingContext, LoadingViewUI())
    ViewStyler.nodeOf(loadingView).fillParent(true)
    loadingView.applyStyle(null)
    // getBooleanFlag returns null when the flag is not available, and then nothing is subscribed
    // and the loading view keeps its initial visibility; otherwise each emitted value sets whether
    // it is shown.
    uiContext.getBooleanFlag("DeliverySelectionPresenter:loadingDeliveryPositionKey")
      ?.subscribe(loadingView.loadingVisible::onNext)
      ?.addTo(disposables)
    ViewBuilder.addView(column, loadingView)

    ViewBuilder.addView(this, column)
  }

  /**
   * Adds a footer row with a top border and one primary button that stretches to fill the row.
   */
  private fun ViewManager.layoutDeliveryOrderButton() {
    val footer = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.nodeOf(footer).fillParent(true)
    footer.applyStyle(null)
    footer.classNames("border-t-0.5 border-light")
    footer.applyStyle(ProjectViewStyle.footerViewStyle)

    val primaryRule = ProjectButtonStyle.primaryStyle
    val button = Button(ViewBuilder.getContext(footer))
    ViewStyler.nodeOf(button).fillParent(true)
    button.applyStyle(null)
    // Padding is cleared before replaceStyle, so the button's size comes only from the combined
    // default, medium-size and primary rules.
    button.setPadding(0, 0, 0, 0)
    button.replaceStyle(
      combineRules(
        ButtonStyle.defaultButton,
        ButtonStyle.sizeMedium,
        primaryRule,
      )
    )
    // Clearing the transformation method keeps the label's letter case exactly as in the string
    // resource.
    button.transformationMethod = null
    button.setText(R.string.marginHoldingSelection_deliverySelection_button_entry)
    button.classNames("flex-grow flex-basis-0")

    // An exclusive click handler, so a press opens the selected order through the presenter.
    button.setExclusiveOnClick {
      presenter.openSingleSelectedOrder()
    }

    // The button is enabled only while notSelect emits false; before its first emission the button
    // keeps its default enabled state.
    vm.notSelect
      .negate()
      .subscribe(button::setEnabled)
      .addTo(disposables)

    ViewBuilder.addView(footer, button)
    ViewBuilder.addView(this, footer)
  }
}
