/*
 * Builds the deposit and withdrawal menu by hand as nested flex layouts: a root holding a scroll
 * view, which holds one content column. Each section appends a header and a row group to that
 * column. Which sections exist is decided once, from vm's flags, while createView runs, so flags
 * that change later neither add nor remove sections. Row taps, help taps and apply taps are bound
 * to presenter method references or lambdas. The changing text of the amount and status rows comes
 * from vm streams passed to the row builders.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.depositwithdrawal

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import kc.LgView as FlexColumnLayout
import kc.StyledFrameLayout as FlexRootLayout
import kc.yogaNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.components.transferRow.TransferRowParams
import jp.ne.alravel.sasanqua.view.components.transferRow.TransferUIComponent
import jp.ne.alravel.sasanqua.view.components.transferRow.autoTransferSettlementIncomeStatusString
import jp.ne.alravel.sasanqua.view.components.transferRow.autoTransferSubstituteStatusString
import jp.ne.alravel.sasanqua.view.components.transferRow.layoutAutoTransferRow
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ObservableScrollView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

/**
 * The deposit and withdrawal menu: deposit and withdrawal rows that open the online service, and,
 * for margin accounts, the asset transfer rows and the auto-transfer settings. Every tap goes to
 * presenter; amounts and statuses come from vm.
 */
class DepositWithdrawalUI(
        val vm: DepositWithdrawalViewModel,
        val presenter: DepositWithdrawalPresenter,
        private val deviceWidth: Int
) : LifecycleDisposables(), TransferUIComponent, NavigationToolbarListener {

    /**
     * Sets up the toolbar as a closable one with the close icon.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }

    /**
     * Builds root > scrollView > content. The transfer rows show only when the transfer amounts are
     * loaded, and the auto-transfer rows only in transfer mode, as the presenter loads them.
     */
    override fun createView(ui: UiContext<Any>): FlexRootLayout {
        // Every view here is built in the same steps: create it from its parent's context, mark
        // its yoga node managed, apply a style rule, add class styles, and finally add it to its
        // parent.
        val root = FlexRootLayout(ViewBuilder.getContext(ui))
        root.yogaNode.setManaged(true)
        root.applyRule(ViewStyle.base)
        root.style("bg-secondary")

        val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
        scrollView.yogaNode.setManaged(true)
        scrollView.applyRule(null)
        scrollView.flexGrow()
        // A zero height with flexGrow takes the height left in root, so the content scrolls.
        scrollView.yogaNode.setHeight(0f)
        // Scroll overflow lets the content run past the scroll view's own height.
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val content = FlexColumnLayout(ViewBuilder.getContext(scrollView))
        content.yogaNode.setManaged(true)
        content.applyRule(null)

        // 入金
        content.layoutSectionHeader(R.string.deposit_withdrawal_deposit_title)
        // In each group the last row passes false as the first argument, while the others keep its
        // default; each link handler is a presenter method reference.
        content.layoutRows {
            layoutLinkRowContainer(link = presenter::onDepositWebTransferClick) {
                layoutHelpRow(R.string.deposit_withdrawal_deposit_button_web) { presenter.showDepositWebTransferHelp() }
            }
            layoutLinkRowContainer(false, presenter::onDepositTransferClick) {
                layoutHelpRow(R.string.deposit_withdrawal_deposit_button_transfer) { presenter.showDepositTransferHelp() }
            }
        }

        // 出金
        content.layoutSectionHeader(R.string.deposit_withdrawal_withdrawal_title)
        content.layoutRows {
            layoutLinkRowContainer(link = presenter::onWithdrawalNtbTransferClick) {
                layoutHelpRow(R.string.deposit_withdrawal_withdrawal_button_ntb) { presenter.showWithdrawalNtbHelp() }
            }
            layoutLinkRowContainer(false, presenter::onWithdrawalTransferClick) {
                layoutHelpRow(R.string.deposit_withdrawal_withdrawal_button_registered) { presenter.showWithdrawalRegisteredHelp() }
            }
        }

        // 振替（預り金・代用有価証券）
        if (vm.isTransferPropertyEnabled && vm.isTransferSupported) {
            // This section is added only when both transfer flags are true when createView runs.
            content.layoutSectionHeader(R.string.deposit_withdrawal_transfer_deposit_title)
            content.layoutRows {
                layoutLinkRowContainer(link = presenter::onTransferDepositClick) {
                    // The negative bottom margin pulls the amount row up under the title.
                    setMarginBottom(context.dip(-8))
                    layoutHelpRow(R.string.deposit_withdrawal_deposit_button_transferDepositMrf) { presenter.showAssetTransferDepositMrfHelp() }
                    // The transfer amount text comes from vm.observeTransferText, using the row
                    // container's context.
                    layoutTextRow(R.string.deposit_withdrawal_asset_transfer_deposit_transfer_amount, vm.observeTransferText(context))
                }
                layoutLinkRowContainer(link = presenter::onTransferMarginDepositClick) {
                    layoutHelpRow(R.string.deposit_withdrawal_asset_transfer_deposit_button_transferStockInvestmentAlternative) {
                        presenter.showAssetTransferInvestmentAlternativeHelp()
                    }
                }
                // The last row of this group is a navigation row bound to
                // presenter.openTransferableSecurities instead of a link row, and it also passes
                // false.
                layoutNavigationRow(false, presenter::openTransferableSecurities) {
                    layoutHelpRow(R.string.deposit_withdrawal_deposit_button_transferStockInvestmentBond) {
                        presenter.showAssetTransferInvestmentBondHelp()
                    }
                }
            }
        }

        // 自動振替
        if (vm.isTransferModeEnabled) {
            content.layoutSectionHeader(R.string.deposit_withdrawal_autoTransfer_sectionHeader_title)
            content.layoutRows {
                // The status string streams are built with the content column's context.
                val context = content.context
                // The substitute row passes true as the second parameter and the settlement income
                // row passes false. Both hand their status streams and the shared disposable to
                // the row builder, and each row has one lambda for help and one for apply.
                layoutAutoTransferRow(
                    TransferRowParams(
                        R.string.deposit_withdrawal_autoTransfer_substitute, true,
                        vm.customerInfoSubject.autoTransferSubstituteStatusString(context), disposable
                    ),
                    { presenter.showAutoTransferSubstituteHelp() },
                    { presenter.onAutoTransferSubstituteApplyClick() }
                )
                layoutAutoTransferRow(
                    TransferRowParams(
                        R.string.deposit_withdrawal_autoTransfer_settlementIncome, false,
                        vm.customerInfoSubject.autoTransferSettlementIncomeStatusString(context), disposable
                    ),
                    { presenter.showAutoTransferSettlementIncomeHelp() },
                    { presenter.onAutoTransferSettlementIncomeApplyClick() }
                )
            }
        }

        // Children are attached from the bottom up: content into the scroll view, the scroll view
        // into root, and root into the UI context last, so the tree is complete before it is
        // attached.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Each header is its own padded column holding one bold label, appended to whichever parent
     * this is called on.
     */
    private fun ViewManager.layoutSectionHeader(titleResId: Int) {
        val header = FlexColumnLayout(ViewBuilder.getContext(this))
        header.yogaNode.setManaged(true)
        header.applyRule(null)
        header.style("px-md pt-lg pb-sm")
        val label = AppCompatTextView(ViewBuilder.getContext(header))
        label.yogaNode.setManaged(true)
        label.applyRule(combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(titleResId)
        label.style("text-2xs font-text-bold")
        ViewBuilder.addView(header, label)
        ViewBuilder.addView(this, header)
    }

    /**
     * Runs the row builder with the new container as its receiver, so every row it lays out
     * becomes a child of the container. Only then is the container attached to this parent, after
     * the header that was added just before it.
     */
    private fun ViewManager.layoutRows(rows: FlexColumnLayout.() -> Unit) {
        val container = FlexColumnLayout(ViewBuilder.getContext(this))
        container.yogaNode.setManaged(true)
        container.applyRule(null)
        container.style("bg-default")
        container.rows()
        ViewBuilder.addView(this, container)
    }
}
