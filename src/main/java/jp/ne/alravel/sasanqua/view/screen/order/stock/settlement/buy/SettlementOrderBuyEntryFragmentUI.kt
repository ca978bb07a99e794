/*
 * Supplies the buy-side entry layout on top of the shared settlement entry UI. It sets the footer
 * button's label and style and configures the toolbar. The view model's navigate flag picks
 * between a navigation icon and a modal close icon.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.setToolbarColors
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderEntryFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.style.StyleRule

internal class SettlementOrderBuyEntryFragmentUI(vm: SettlementOrderBuyEntryViewModel, presenter: SettlementOrderBuyEntryPresenter, urlOpenable: UrlOpener?) : SettlementOrderEntryFragmentUI<SettlementOrderBuyEntryViewModel>(vm, presenter) {
  override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
    // This local shadows the title parameter, so the footer always shows the buy entry string.
    val title = context.getString(R.string.settlement_order_buy_entry_button)
    this.layoutFooterView(title, ProjectButtonStyle.primaryStyle)
  }

  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    // If the toolbar is not a DefaultNavigationToolbar, the method returns early, and neither
    // icons nor colors are applied.
    val navigation = toolbar as? DefaultNavigationToolbar ?: return
    if (this.vm.navigate) {
      navigation.showNavigationIcon()
    } else {
      // When navigate is false, the screen is treated as a closable modal and shows the close
      // icon.
      owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }
    // The colors are applied in both icon cases.
    applyToolbarColors(navigation, R.attr.lg_color_primary, R.attr.lg_color_order_navigetion_bar_text_primary)

  }
}
