/*
 * Lays out the sell settlement entry screen's footer and toolbar on top of the shared entry
 * layout, and the toolbar changes with the view model's navigate flag.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.extensions.setToolbarColors
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderEntryFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.style.StyleRule

/**
 * 清算売り注文入力 画面用 FragmentUI クラス
 *
 * @param vm 画面コンテントの各部品で使用するためのデータを格納したインスタンス
 * @param presenter View 部品の各操作を処理するインスタンス
 */
class SettlementOrderSellEntryFragmentUI(
    vm: SettlementOrderSellEntryViewModel,
    presenter: SettlementOrderSellEntryPresenter,
    urlOpenable: UrlOpener?
) : SettlementOrderEntryFragmentUI<SettlementOrderSellEntryViewModel>(vm, presenter, urlOpenable) {

    /**
     * The title and style parameters are ignored in favour of a fixed label and the primary button
     * style.
     */
    override fun ViewManager.layoutFooter(title: String, style: StyleRule?) =
        layoutFooterView(context.getString(R.string.settlement_order_sell_entry_button), ProjectButtonStyle.primaryStyle)

    /**
     * Does nothing unless the toolbar is a DefaultNavigationToolbar; vm.navigate is read at call
     * time, so it must already be set for the right toolbar to appear.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        (toolbar as? DefaultNavigationToolbar)?.apply {
            // When the screen was navigated to, the right button area is cleared; otherwise the
            // toolbar gets a close icon, as for a modal.
            if (vm.navigate) {
                clearRightButtonArea()
            } else {
                owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
            }
            // Colours are applied in both cases.
            applyToolbarColors(this, R.attr.lg_color_primary, R.attr.lg_color_order_navigetion_bar_text_primary)
        }
    }
}
