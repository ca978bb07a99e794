/*
 * Builds the alert-registration screen as a view tree from the view model and presenter: a
 * full-width frame root holding one flex-grow column with stock info, a conditions list and a
 * footer register button. Rx subscriptions made while laying out the stock info and the button's
 * enabled state go into the inherited disposables. Tapping register calls the presenter, and the
 * toolbar gets a close icon only for a DefaultNavigationToolbar while progress is false.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import jp.ne.alravel.sasanqua.view.components.alert.conditions.BaseListItem
import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.layoutFooterButtonBar
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as lgStyle
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListView

class AlertRegisterFragmentUI(
  private val vm: AlertRegisterViewModel,
  private val presenter: AlertRegisterPresenter
): LifecycleDisposables(), NavigationToolbarListener {

  /**
   * The content column is filled and attached to root first, and only then is root added to the
   * Anko context and returned.
   */
  override fun createView(ui: UiContext<Any>): StyledFrameLayout {
    val rule = ViewStyle.fragmentContainer
    val root = StyledFrameLayout(ViewBuilder.getContext(ui))
    root.lgStyle().fillWidth = true
    root.applyStyle(rule)

    // Content column: stock info, condition list and footer button bar
    val content = LgView(ViewBuilder.getContext(root))
    content.lgStyle().fillWidth = true
    content.applyStyle(null)
    content.addStyleClass("flex-grow")
    content.mergeStyle {
      backgroundColorAttr = R.attr.lg_color_content_background
    }
    content.buildStockInfo(ui.ctx)
    content.layoutList(ui.ctx)
    content.layoutFooter()
    ViewBuilder.addView(root, content)

    ViewBuilder.addView(ui, root)
    return root
  }

  private fun ViewManager.buildStockInfo(context: Context) {
    // The disposables are passed along so that subscriptions made by the stock info layout live as
    // long as this UI's other subscriptions.
    layoutStockInfoForAlertRegister(
      vm.stockName,
      vm.code,
      vm.exchange(context),
      vm.stockPrice,
      disposables
    )
  }

  private fun ViewManager.layoutList(context: Context) {
    val adapter = AlertConditionsAdapter(vm.conditionList, context)
    val list = BindingListView<BaseListItem>(ViewBuilder.getContext(this))
    list.lgStyle().fillWidth = true
    list.applyStyle(null)
    list.adapter = adapter
    // A zero height together with the flex-grow class lets the list take the space left between
    // the stock info and the footer instead of sizing to its rows.
    list.lgStyle().height = 0f
    list.mergeStyle {
      backgroundColor = list.context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_background)
    }
    list.addStyleClass("flex-grow")

    list.mergeStyle {
      backgroundColor = context.getColorFromTheme(R.attr.lg_color_background_secondary)
    }
    ViewBuilder.addView(this, list)
  }

  private fun ViewManager.layoutFooter() {
    val footer = LgView(ViewBuilder.getContext(this))
    footer.lgStyle().fillWidth = true
    footer.applyStyle(null)
    footer.layoutFooterButtonBar(
      footer.context.getString(R.string.alert_register_register_button),
      ProjectButtonStyle.primaryStyle
    ) {
      // Each accepted tap starts registration through the presenter.
      setExclusiveOnClick {
        presenter.register()
      }

      // Every emitted value enables or disables the button, and the subscription is kept in
      // disposables so it ends with the rest of this UI.
      vm.registerButtonEnabled.subscribe(this::setEnabled).addTo(disposables)
    }
    ViewBuilder.addView(this, footer)
  }

  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    // Other toolbar types are left exactly as they are.
    if (toolbar !is DefaultNavigationToolbar) {
      return
    }

    // Reads the latest non-null progress value, blocking the caller; while it is true the close
    // icon is not installed.
    if (vm.progress.blockingLatestNonNull()) {
      return
    }

    owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
  }

}
