/*
 * Builds the view tree for the screen that resolves an additional margin requirement, using Yoga
 * flex layout. A root frame holds a pull-to-refresh layout, which holds a scroll view, which holds
 * one vertical content column. That column shows, in order, the required deposit amount row, a
 * header message, deposit action rows and an asset-transfer section. Text for the amount, the
 * message and the transfer rows comes from view-model streams, and taps, help buttons and
 * pull-to-refresh go to the presenter. Each child is added to its parent before that parent is
 * attached to its own parent, and the root is attached to the UiContext last.
 */
package jp.ne.alravel.sasanqua.view.screen.home.additionalmarginsolve

import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.iconListViewWithHelp
import jp.ne.alravel.sasanqua.view.components.transferRow.TransferUIComponent
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.rxBool
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.flexHeight
import simplex.laguna.ui.extensions.flexPaddingBottom
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setEllipsizeAtEnd
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp

/**
 * Combines a view model that supplies display streams with a presenter that receives user actions.
 * The Rx subscriptions made in createView are added to disposable, which this class does not
 * declare itself, so they are released together with that container.
 */
class AdditionalMarginSolveFragmentUI(
    private val vm: AdditionalMarginSolveViewModel,
    private val presenter: AdditionalMarginSolvePresenter,
    private val deviceWidth: Int
) : LifecycleDisposables(),
    TransferUIComponent {

    /**
     * Each call creates a fresh view tree and adds new subscriptions to disposable. Before
     * returning the root, it also attaches that root to ui itself.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val containerRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.yogaNode.isManaged = true
        root.applyStyle(containerRule)
        root.styleClasses("bg-secondary")

        // The refresh spinner colours are resolved from theme attributes. With this one-entry
        // list, the IntArray below has length 1 and holds the colour resolved from the swipe
        // layout's own context.
        val colorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(root))
        swipeRefreshLayout.yogaNode.isManaged = true
        swipeRefreshLayout.applyStyle(null)
        // SwipeRefreshLayout 内部の子ビューはレイアウト対象から外す
        for (child in swipeRefreshLayout.childViews()) {
            // Only the children that exist right after construction are excluded here. The scroll
            // view is added at the very end, so it stays part of the Yoga layout.
            child.yogaNode.isIncluded = false
        }
        val swipeContext = swipeRefreshLayout.context
        val colors = IntArray(colorAttrs.size) { swipeContext.colorFromAttr(colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        // The refresh layout grows to fill the root frame. A pull gesture hands reloading to
        // presenter.reloadAsync.
        swipeRefreshLayout.flexGrow()
        swipeRefreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(swipeRefreshLayout))
        scrollView.yogaNode.isManaged = true
        scrollView.applyStyle(null)
        scrollView.yogaNode.isManaged = true
        scrollView.flexGrow()
        // A zero base height combined with flexGrow sizes the scroll view from the space its
        // parent has left, not from its content. Content taller than that space then scrolls, as
        // set by the SCROLL overflow below.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val content = LgView(ViewBuilder.getContext(scrollView))
        content.yogaNode.isManaged = true
        content.applyStyle(null)

        // 必要額
        val requiredAmountRow = FlexRowView(ViewBuilder.getContext(content))
        requiredAmountRow.yogaNode.isManaged = true
        requiredAmountRow.applyStyle(null)
        requiredAmountRow.styleClasses("items-center p-md")
        requiredAmountRow.mergeStyle {
            backgroundColorAttr = jp.ne.alravel.sasanqua.R.attr.lg_color_home_additional_margin_alert_bg
        }

        val requiredAmountTitle = requiredAmountRow.context
            .getString(jp.ne.alravel.sasanqua.R.string.additional_margin_solve_required_amount)
        val requiredAmountTitleRule =
            combineRules(LabelStyle.fontSize, LabelStyle.fontWeight, LabelStyle.textColor, null)
        val requiredAmountTitleLabel = AppCompatTextView(ViewBuilder.getContext(requiredAmountRow))
        requiredAmountTitleLabel.yogaNode.isManaged = true
        requiredAmountTitleLabel.applyStyle(requiredAmountTitleRule)
        requiredAmountTitleLabel.setHorizontalScrollBarEnabled(false)
        requiredAmountTitleLabel.setVerticalScrollBarEnabled(false)
        requiredAmountTitleLabel.text = requiredAmountTitle
        requiredAmountTitleLabel.styleClasses("text-xs")
        ViewBuilder.addView(requiredAmountRow, requiredAmountTitleLabel)

        val numberRule = LabelStyle.numberText.withRules(null)
        // This rule matches the other label rules except for its last argument. It passes the
        // number-text rule where the others pass null, so only the amount value gets numeric
        // styling.
        val requiredAmountValueRule =
            combineRules(LabelStyle.fontSize, LabelStyle.fontWeight, LabelStyle.textColor, numberRule)
        val requiredAmountValue = AppCompatTextView(ViewBuilder.getContext(requiredAmountRow))
        requiredAmountValue.yogaNode.isManaged = true
        requiredAmountValue.applyStyle(requiredAmountValueRule)
        requiredAmountValue.setHorizontalScrollBarEnabled(false)
        requiredAmountValue.setVerticalScrollBarEnabled(false)
        // flex-grow with a zero flex basis gives the value all the row width left after the title
        // and yen labels. Combined with ellipsizing at the end, a long amount is truncated instead
        // of pushing the yen label out of the row.
        requiredAmountValue.styleClasses("flex-grow flex-basis-0 text-sm")
        // The formatted amount is pushed into the label each time the stream emits. The
        // subscription lives until disposable is cleared.
        vm.formatRequiredDepositAmount(requiredAmountValue.context)
            .subscribe(requiredAmountValue.textWithLayout())
            .addTo(disposable)
        requiredAmountValue.setEllipsizeAtEnd(true)
        ViewBuilder.addView(requiredAmountRow, requiredAmountValue)

        // 円
        val yenText = requiredAmountRow.context.getString(jp.ne.alravel.sasanqua.R.string.unit_yen)
        val yenRule = combineRules(LabelStyle.fontSize, LabelStyle.fontWeight, LabelStyle.textColor, null)
        val yenLabel = AppCompatTextView(ViewBuilder.getContext(requiredAmountRow))
        yenLabel.yogaNode.isManaged = true
        yenLabel.applyStyle(yenRule)
        yenLabel.setHorizontalScrollBarEnabled(false)
        yenLabel.setVerticalScrollBarEnabled(false)
        yenLabel.text = yenText
        yenLabel.styleClasses("text-3xs ml-3xs")
        ViewBuilder.addView(requiredAmountRow, yenLabel)
        ViewBuilder.addView(content, requiredAmountRow)

        // メッセージ
        val messageRule = combineRules(LabelStyle.fontSize, LabelStyle.fontWeight, LabelStyle.textColor, null)
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(content))
        messageLabel.yogaNode.isManaged = true
        messageLabel.applyStyle(messageRule)
        messageLabel.setHorizontalScrollBarEnabled(false)
        messageLabel.setVerticalScrollBarEnabled(false)
        messageLabel.styleClasses("mt-lg mx-md text-xs")
        // The message text is not static; it is taken from the view model's header stream for this
        // context.
        vm.getHeaderText(messageLabel.context)
            .subscribe(messageLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(content, messageLabel)

        // 入金タイトル
        val depositTitleContainer = LgView(ViewBuilder.getContext(content))
        depositTitleContainer.yogaNode.isManaged = true
        depositTitleContainer.applyStyle(null)
        depositTitleContainer.styleClasses("px-md pt-lg")
        // The title container has a fixed height of 58 dp, converted to pixels for this context.
        // This height is independent of the label's text size.
        depositTitleContainer.flexHeight(depositTitleContainer.context.dp(58))
        val depositTitle = depositTitleContainer.context
            .getString(jp.ne.alravel.sasanqua.R.string.deposit_withdrawal_deposit_title)
        val depositTitleRule = combineRules(LabelStyle.fontSize, LabelStyle.fontWeight, LabelStyle.textColor, null)
        val depositTitleLabel = AppCompatTextView(ViewBuilder.getContext(depositTitleContainer))
        depositTitleLabel.yogaNode.isManaged = true
        depositTitleLabel.applyStyle(depositTitleRule)
        depositTitleLabel.setHorizontalScrollBarEnabled(false)
        depositTitleLabel.setVerticalScrollBarEnabled(false)
        depositTitleLabel.text = depositTitle
        depositTitleLabel.styleClasses("text-2xs font-text-bold")
        ViewBuilder.addView(depositTitleContainer, depositTitleLabel)
        ViewBuilder.addView(content, depositTitleContainer)

        // アクションボタン
        val depositButtons = LgView(ViewBuilder.getContext(content))
        depositButtons.yogaNode.isManaged = true
        depositButtons.applyStyle(null)
        depositButtons.styleClasses("bg-default")
        // Both deposit rows use the same link icon tinted with the primary colour. Tapping the row
        // and tapping its help button call separate presenter methods.
        depositButtons.iconListViewWithHelp(
            textResId = jp.ne.alravel.sasanqua.R.string.deposit_withdrawal_deposit_button_transfer,
            iconName = "SS_LINK",
            iconRule = styleOf {
                colorAttr = jp.ne.alravel.sasanqua.R.attr.lg_color_primary
            },
            customAction = { presenter.openDepositTransfer() },
            helpAction = { presenter.showDepositTransferHelp() }
        )
        depositButtons.iconListViewWithHelp(
            textResId = jp.ne.alravel.sasanqua.R.string.deposit_withdrawal_deposit_button_web,
            iconName = "SS_LINK",
            iconRule = styleOf {
                colorAttr = jp.ne.alravel.sasanqua.R.attr.lg_color_primary
            },
            customAction = { presenter.openDepositWebTransfer() },
            helpAction = { presenter.showDepositWebTransferHelp() }
        )
        ViewBuilder.addView(content, depositButtons)

        // The transfer title and transfer buttons are grouped in one container so that a single
        // visibility binding can hide or show them together.
        val transferSection = LgView(ViewBuilder.getContext(content))
        transferSection.yogaNode.isManaged = true
        transferSection.applyStyle(null)

        // 振替タイトル
        val transferTitleRow = FlexRowView(ViewBuilder.getContext(transferSection))
        transferTitleRow.yogaNode.isManaged = true
        transferTitleRow.applyStyle(null)
        transferTitleRow.styleClasses("px-md pt-lg pb-sm")
        val transferTitleRule = combineRules(LabelStyle.fontSize, LabelStyle.fontWeight, LabelStyle.textColor, null)
        val transferTitleLabel = AppCompatTextView(ViewBuilder.getContext(transferTitleRow))
        transferTitleLabel.yogaNode.isManaged = true
        transferTitleLabel.applyStyle(transferTitleRule)
        transferTitleLabel.setHorizontalScrollBarEnabled(false)
        transferTitleLabel.setVerticalScrollBarEnabled(false)
        transferTitleLabel.setText(jp.ne.alravel.sasanqua.R.string.deposit_withdrawal_transfer_deposit_title)
        transferTitleLabel.styleClasses("text-2xs font-text-bold")
        ViewBuilder.addView(transferTitleRow, transferTitleLabel)
        ViewBuilder.addView(transferSection, transferTitleRow)

        // 資産振替ボタン
        val transferButtons = LgView(ViewBuilder.getContext(transferSection))
        transferButtons.yogaNode.isManaged = true
        transferButtons.applyStyle(null)
        transferButtons.styleClasses("bg-default")
        // Tapping this container opens the margin-deposit transfer through the presenter. Inside
        // it, a help row and an amount row are laid out with a negative bottom padding of 8 dp.
        // The amount row's label and visibility both come from view-model streams.
        transferButtons.layoutLinkRowContainer(link = presenter::openTransferMarginDeposit) {
            flexPaddingBottom(context.dp(-8))
            layoutHelpRow(jp.ne.alravel.sasanqua.R.string.deposit_withdrawal_deposit_button_transferDepositMrf) {
                presenter.showAssetTransferDepositHelp()
            }
            layoutTextRowWithColor(
                jp.ne.alravel.sasanqua.R.string.deposit_withdrawal_asset_transfer_deposit_transfer_amount,
                vm.getTransferDepositLabel(context),
                vm.getTransferDepositVisibility(context)
            )
        }
        // This row follows the same pattern as the one above, but for transferable securities. It
        // navigates to presenter.openTransferableSecurities and shows the approximate-amount label
        // from the view model.
        transferButtons.layoutNavigationRow(false, presenter::openTransferableSecurities) {
            flexPaddingBottom(context.dp(-8))
            layoutHelpRow(jp.ne.alravel.sasanqua.R.string.deposit_withdrawal_deposit_button_transferStockInvestmentBond) {
                presenter.showAssetTransferInvestmentHelp()
            }
            layoutTextRowWithColor(
                jp.ne.alravel.sasanqua.R.string.deposit_withdrawal_asset_transfer_deposit_transfer_approximate_amount,
                vm.getTransferableSecuritiesLabel(context),
                vm.getTransferableSecuritiesVisibility(context)
            )
        }
        ViewBuilder.addView(transferSection, transferButtons)

        // 振替セクションの表示切替
        rxBool(vm.isMarginOpen)
            .subscribe(transferSection.yogaVisibility())
            .addTo(disposable)
        // The whole transfer section is bound to vm.isMarginOpen, so the section shows or hides as
        // that value changes. The deposit rows above are not affected.
        ViewBuilder.addView(content, transferSection)

        // The tree is closed bottom-up: content goes into the scroll view, the scroll view into
        // the refresh layout, and the refresh layout into the root.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(swipeRefreshLayout, scrollView)
        ViewBuilder.addView(root, swipeRefreshLayout)
        // The root is attached to the Anko context here, and it is also returned to the caller.
        ViewBuilder.addView(ui, root)
        return root
    }
}
