/*
 * Builds this screen's view tree: a styled frame container holding the shared report-type
 * selector, then a pull-to-refresh layout wrapping a bound list. An adapter over the view model's
 * cell list feeds the list. Pulling to refresh passes the refresh layout to the presenter's
 * asynchronous reload. The empty-state message is tied to the view model's loading subject.
 * Subscriptions made while laying out the selector go into the inherited disposables, so they
 * share this UI's lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.BaseGalroTixCellModel
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.bindEmptyViewObservable
import simplex.laguna.ui.views.list.useEmptyMessageDefaults

class ValvoBexUI constructor(private val presenter: ValvoBexPresenter, private val viewModel: GalroTixListViewModel):  LifecycleDisposables() {

  override fun createView(ui: UiContext<Any>): StyledFrameLayout {
    val container = StyledFrameLayout(ViewBuilder.contextOf(ui)).apply {
      ViewStyler.nodeOf(this).setManaged(true)
      applyStyle(ViewStyle.instance.fragmentContainer)
      // Added before the refresh layout, so the selector sits above the list in the container.
      layoutMarketReportTypeCommon(viewModel.viewTypeSelectModel, disposables)

      val colorAttrs = listOf(R.attr.lg_color_default)
      val refreshLayout = SwipeRefreshLayout(ViewBuilder.contextOf(this)).apply {
        ViewStyler.nodeOf(this).setManaged(true)
        applyStyle(null)
        childrenSequence().forEach { ViewStyler.nodeOf(it).setIncluded(false) }
        // Resolve the theme color attributes to concrete colors
        setColorSchemeColors(*IntArray(colorAttrs.size) { context.getColorFromTheme(colorAttrs[it]) })
        setFlexGrow()
        // The refresh layout itself is handed to the presenter as the receiver of the task.
        onRefreshWithTask { presenter.reloadAsync(this) }

        val adapter = ValvoBexAdapter(viewModel.cellListViewModel, context)

        val listView = BindingListView<BaseGalroTixCellModel>(ViewBuilder.contextOf(this)).apply {
          ViewStyler.nodeOf(this).setManaged(true)
          applyStyle(null)

          setAdapter(adapter)

          // A zero base height together with the flex grow set below lets the list take the space
          // the selector leaves.
          ViewStyler.nodeOf(this).setHeight(0f)
          mergeStyle {
            setBackgroundColor(context.getColorFromTheme(R.attr.lg_color_background))
          }
          // This merge runs after the one above, clearing its concrete color and using the
          // secondary background attribute instead.
          mergeStyle {
            setBackgroundColor(null)
            setBackgroundColorAttr(jp.ne.alravel.sasanqua.R.attr.lg_color_background_secondary)
          }

          bindingListAdapter.useEmptyMessageDefaults(StringResources.formatMessage(context,
              jp.ne.alravel.sasanqua.R.string.M2102))
          // Whether the empty message shows follows the loading subject, so the message is tied to
          // loading state rather than list size alone.
          bindingListAdapter.bindEmptyViewObservable(viewModel.loadingSubject)

          setFlexGrow()
          id = jp.ne.alravel.sasanqua.R.id.fintos_analyst_reports_scroll_view
        }
        ViewBuilder.addChild(this, listView)
      }
      ViewBuilder.addChild(this, refreshLayout)
    }
    // The container is attached to the context and also returned as the screen's root view.
    ViewBuilder.addChild(ui, container)
    return container
  }

}
