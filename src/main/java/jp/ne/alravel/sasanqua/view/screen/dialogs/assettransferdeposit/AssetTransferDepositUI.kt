/*
 * Builds the deposit-transfer dialog's view tree in code and links its taps to the presenter and
 * its row texts to view-model streams. createView nests one scrollable column inside a root
 * layout. The column holds a notice, a deposit section with two rows, a right-aligned link to
 * deposits and withdrawals, and an auto-transfer section with two rows. Each view is created, put
 * under Yoga layout, styled and then added to its parent. The column, scroll view and root are
 * attached only after all their children are built. The auto-transfer rows read the view model's
 * customer-info subject and tie their subscriptions to this component's disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assettransferdeposit

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import kc.LgView as FlexColumnLayout
import kc.StyledFrameLayout as FlexRootLayout
import kc.yogaNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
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
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

/**
 * Every tap handler in the tree calls into presenter, and every changing text comes from vm; as
 * LifecycleDisposables it also supplies the disposable shared by the auto-transfer rows.
 */
class AssetTransferDepositUI(
        val vm: AssetTransferDepositViewModel,
        val presenter: AssetTransferDepositPresenter,
        private val deviceWidth: Int
) : LifecycleDisposables(), TransferUIComponent, NavigationToolbarListener {

    /**
     * Passes the close icon to the shared closable-toolbar setup, with the hosting fragment as
     * owner.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }

    /**
     * Returns the root only after it has been added to ui, so callers get a view already attached
     * to the Anko context.
     */
    override fun createView(ui: UiContext<Any>): FlexRootLayout {
        val rootRule = ViewStyle.base
        val root = FlexRootLayout(ViewBuilder.getContext(ui))
        root.yogaNode.setManaged(true)
        root.applyRule(rootRule)
        root.style("bg-secondary")

        // Scrollable area that takes the remaining height
        val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
        scrollView.yogaNode.setManaged(true)
        scrollView.applyRule(null)
        scrollView.yogaNode.setManaged(true)
        // Growing with a zero base height makes the scroll view take its height from the root's
        // leftover space rather than from its content, so taller content is left to scroll instead
        // of stretching the dialog.
        scrollView.flexGrow()
        scrollView.yogaNode.setHeight(0f)
        // Lets the content node exceed the scroll view's bounds in Yoga's layout rather than being
        // clipped to fit.
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val content = FlexColumnLayout(ViewBuilder.getContext(scrollView))
        content.yogaNode.setManaged(true)
        content.applyRule(null)

        // Looked up through StringResources with the column's context rather than set by resource
        // id like the other labels.
        val noticeText = StringResources.getString(content.context, R.string.M0088)
        val noticeRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val noticeLabel = AppCompatTextView(ViewBuilder.getContext(content))
        noticeLabel.yogaNode.setManaged(true)
        noticeLabel.applyRule(noticeRule)
        // Scrollbars are turned off on each label in the same way, because labels here only wrap
        // and never scroll.
        noticeLabel.isHorizontalScrollBarEnabled = false
        noticeLabel.isVerticalScrollBarEnabled = false
        noticeLabel.setText(noticeText)
        noticeLabel.style("mt-lg mx-md text-2xs")
        ViewBuilder.addView(content, noticeLabel)

        val depositHeader = FlexRowView(ViewBuilder.getContext(content))
        depositHeader.yogaNode.setManaged(true)
        depositHeader.applyRule(null)
        depositHeader.style("px-md pt-lg pb-sm")
        val depositHeaderRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val depositHeaderLabel = AppCompatTextView(ViewBuilder.getContext(depositHeader))
        depositHeaderLabel.yogaNode.setManaged(true)
        depositHeaderLabel.applyRule(depositHeaderRule)
        depositHeaderLabel.isHorizontalScrollBarEnabled = false
        depositHeaderLabel.isVerticalScrollBarEnabled = false
        depositHeaderLabel.setText(R.string.asset_transfer_deposit_sectionHeader_title)
        depositHeaderLabel.style("text-2xs font-text-bold")
        ViewBuilder.addView(depositHeader, depositHeaderLabel)
        ViewBuilder.addView(content, depositHeader)

        val depositRows = FlexColumnLayout(ViewBuilder.getContext(content))
        depositRows.yogaNode.setManaged(true)
        depositRows.applyRule(null)
        depositRows.style("bg-default")
        // Tapping this container calls presenter.showAssetTransferMarginDeposit through the method
        // reference; the block then fills in the container's help and amount rows.
        depositRows.layoutLinkRowContainer(link = presenter::showAssetTransferMarginDeposit) {
            // Bottom margin of minus 8 dp, converted to pixels for the current density by dip.
            setMarginBottom(context.dip(-8))
            layoutHelpRow(R.string.deposit_withdrawal_deposit_button_transferDepositMrf, { presenter.showMrfHelp() })
            // The amount is a stream built in the view model from transferDepositSubject, so the
            // row text changes with each new result pushed to that subject.
            layoutTextRow(R.string.deposit_withdrawal_asset_transfer_deposit_transfer_amount, vm.observeTransferDepositText(context))
        }
        // Same layout as the block above, but tapping goes to
        // presenter.navigateToTransferableSecurities and the text follows
        // transferableSecuritiesSubject.
        depositRows.layoutNavigationRow(false, presenter::navigateToTransferableSecurities) {
            setMarginBottom(context.dip(-8))
            layoutHelpRow(R.string.deposit_withdrawal_deposit_button_transferStockInvestmentBond, { presenter.showStockInvestmentAlternativeHelp() })
            layoutTextRow(R.string.deposit_withdrawal_asset_transfer_deposit_transfer_approximate_amount, vm.observeTransferableSecuritiesText(context))
        }
        ViewBuilder.addView(content, depositRows)

        // In this column, items-end puts the link row at the right edge instead of stretching it
        // across the width.
        val navigationContainer = FlexColumnLayout(ViewBuilder.getContext(content))
        navigationContainer.yogaNode.setManaged(true)
        navigationContainer.applyRule(null)
        navigationContainer.style("items-end")
        val navigationRow = MaskedRippleFrameLayout(ViewBuilder.getContext(navigationContainer))
        navigationRow.yogaNode.setManaged(true)
        navigationRow.applyRule(null)
        // Places the label and then the chevron side by side, packed to the right and centred
        // vertically within the row's padding.
        navigationRow.style("py-md pr-lg flex-row justify-end items-center")
        val navigationLabelExtraRule = combineStyleRules(LabelStyle.size8, null)
        // navigationLabelExtraRule, which adds size8, is passed as the last argument of the
        // combined rule.
        val navigationLabelRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, navigationLabelExtraRule)
        val navigationLabel = AppCompatTextView(ViewBuilder.getContext(navigationRow))
        navigationLabel.yogaNode.setManaged(true)
        navigationLabel.applyRule(navigationLabelRule)
        navigationLabel.isHorizontalScrollBarEnabled = false
        navigationLabel.isVerticalScrollBarEnabled = false
        navigationLabel.setText(R.string.asset_transfer_navigate_deposit_withdraw_label)
        navigationLabel.style("text-primary")
        ViewBuilder.addView(navigationRow, navigationLabel)
        val chevronRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val chevronLabel = AppCompatTextView(ViewBuilder.getContext(navigationRow))
        chevronLabel.yogaNode.setManaged(true)
        chevronLabel.applyRule(chevronRule)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.style("text-xs text-primary")
        ViewBuilder.addView(navigationRow, chevronLabel)
        // The braces name an icon-font glyph, so the chevron is drawn as an icon rather than as
        // literal text.
        chevronLabel.setIconicsText("{SS_CHEVRON}")
        // The handler sits on the whole row, so tapping the label or the chevron both lead to
        // presenter.navigateToDepositWithdrawal.
        navigationRow.setExclusiveOnClick {
            presenter.navigateToDepositWithdrawal()
        }
        ViewBuilder.addView(navigationContainer, navigationRow)
        ViewBuilder.addView(content, navigationContainer)

        val autoTransferHeader = FlexColumnLayout(ViewBuilder.getContext(content))
        autoTransferHeader.yogaNode.setManaged(true)
        autoTransferHeader.applyRule(null)
        autoTransferHeader.style("px-md pt-lg pb-sm")
        val autoTransferHeaderRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val autoTransferHeaderLabel = AppCompatTextView(ViewBuilder.getContext(autoTransferHeader))
        autoTransferHeaderLabel.yogaNode.setManaged(true)
        autoTransferHeaderLabel.applyRule(autoTransferHeaderRule)
        autoTransferHeaderLabel.isHorizontalScrollBarEnabled = false
        autoTransferHeaderLabel.isVerticalScrollBarEnabled = false
        autoTransferHeaderLabel.setText(R.string.deposit_withdrawal_autoTransfer_sectionHeader_title)
        autoTransferHeaderLabel.style("text-2xs font-text-bold")
        ViewBuilder.addView(autoTransferHeader, autoTransferHeaderLabel)
        ViewBuilder.addView(content, autoTransferHeader)

        val autoTransferRows = FlexColumnLayout(ViewBuilder.getContext(content))
        autoTransferRows.yogaNode.setManaged(true)
        autoTransferRows.applyRule(null)
        autoTransferRows.style("bg-default")

        // Derived from customerInfoSubject with the rows' context for string lookup; the
        // settlement-income status below comes from the same subject.
        val substituteStatus = vm.customerInfoSubject.autoTransferSubstituteStatusString(autoTransferRows.context)
        // Both rows get the same disposable from this component, so their subscriptions share
        // its lifetime.
        val substituteDisposables = disposable
        // The boolean is true here and false for the settlement-income row. The first lambda opens
        // the substitute help and the second opens the substitute setting.
        autoTransferRows.layoutAutoTransferRow(TransferRowParams(R.string.deposit_withdrawal_autoTransfer_substitute, true, substituteStatus, substituteDisposables), { presenter.showAutoTransferSubstituteHelp() }, { presenter.showAutoTransferSubstitute() })

        val settlementIncomeStatus = vm.customerInfoSubject.autoTransferSettlementIncomeStatusString(autoTransferRows.context)
        val settlementIncomeDisposables = disposable
        // Added after the substitute row, so it appears below it in the column.
        autoTransferRows.layoutAutoTransferRow(TransferRowParams(R.string.deposit_withdrawal_autoTransfer_settlementIncome, false, settlementIncomeStatus, settlementIncomeDisposables), { presenter.showAutoTransferSettlementIncomeHelp() }, { presenter.showAutoTransferSettlementIncome() })
        ViewBuilder.addView(content, autoTransferRows)

        // Attaches the innermost views first, moving outward: the column goes into the scroll
        // view, the scroll view into the root and the root into ui.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        ViewBuilder.addView(ui, root)
        return root
    }
}
