/*
 * Builds a help dialog from Android views laid out with Yoga flexbox. A full-screen container
 * holds a tappable mask, and inside the mask sit a rounded header and, below it, a scrollable body
 * of the same width. The body shows a description, then a figure in two rows: the value-change
 * card minus the deposits-and-withdrawals card, then an equals sign and the profit-and-loss card,
 * and finally a note. Every figure, every figure colour and one card title are read from the view
 * model once, while the views are built, and the presenter is only asked to close the dialog. Card
 * widths depend on the measured row width, so layout callbacks set them after the first pass and
 * request another layout.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kotlin.math.min
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * Builds the dialog's view tree when createView is called. vm supplies amounts, colours and one
 * title, and presenter receives close requests. deviceWidth and deviceHeight are treated as pixel
 * sizes, because dip() pixel values are subtracted from them and compared with them.
 */
open class AssetManagementStatusHelpUI(
    private val vm: AssetManagementStatusHelpViewModel,
    private val presenter: AssetManagementStatusHelpPresenter,
    private val deviceWidth: Int,
    private val deviceHeight: Int,
) : LifecycleDisposables() {
    /**
     * Both constants are in dp and are passed through dip() before use.
     */
    companion object {
        /**
         * Used as the fixed height of the two upper cards, not their width; at a density of 3 it
         * becomes 480 px.
         */
        private const val TRANSFER_AND_DEPOSIT_CHANGE_WIDTH = 160
        /**
         * Upper bound on the scroll area's height. The other bound is 60% of deviceHeight, and the
         * smaller of the two is used.
         */
        private const val HELP_AREA_MAX_HEIGHT = 500
    }

    /**
     * Creates the whole tree, adds the container to ui and returns it. Nothing is attached to ui
     * until every child has been built and added.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val containerStyle = ViewStyle.fragmentContainer
        // The container fills the fragment area with the dialog background colour; the visible
        // dialog is built on the mask inside it.
        val container = StyledFrameLayout(AnkoInternals.getContext(ui))
        container.yogaNode.setManaged(true)
        container.applyStyle(containerStyle)
        container.mergeStyle { backgroundColorAttr = R.attr.lg_color_dialog_background }

        // The mask grows to fill the container, centres its children both ways and keeps
        // horizontal padding; a tap that reaches it closes the dialog through the presenter.
        val dialogMask = MaskedRippleFrameLayout(container.context)
        AnkoInternals.getContext(container)
        dialogMask.yogaNode.setManaged(true)
        dialogMask.applyStyle(null)
        dialogMask.setExclusiveOnClick {
            presenter.close()
        }

        dialogMask.applyClasses("flex-grow items-center justify-center px-lg")

        // Keeps 52 dp of the screen width outside the dialog. For example, 1080 px at density 3
        // gives 1080 - 156 = 924 px, which is given to both the header and the scroll area so that
        // their edges line up.
        val dialogWidth = deviceWidth - dialogMask.context.dip(52)

        // The header is added to the mask before the body, and children are laid out in the order
        // they are added, so the title bar sits above the scroll area.
        layoutHeader(dialogMask, dialogWidth)

        layoutContents(dialogMask, dialogWidth, dialogMask.context)

        AnkoInternals.addView(container, dialogMask)
        AnkoInternals.addView(ui, container)
        return container
    }

    /**
     * Adds the title bar to the mask. It is a block dialogWidth wide with only its top corners
     * rounded, so it joins the scroll area, which has only its bottom corners rounded, into one
     * rounded card.
     */
    private fun layoutHeader(dialogMask: ViewManager, dialogWidth: Int) {
        val header = LgView(AnkoInternals.getContext(dialogMask))
        header.yogaNode.setManaged(true)
        header.applyStyle(null)
        header.applyClasses("bg-default")
        header.mergeStyle {
            width = dialogWidth
            // This 16 dp radius matches the bottom radius that layoutContents sets on the scroll
            // area.
            setTopLeftRadius(header.context.dip(16).toFloat())
            setTopRightRadius(header.context.dip(16).toFloat())
        }

        // The header helper gets the title string and a close callback, so both its close control
        // and the mask end in presenter.close().
        header.createHelpDialogHeaderView(header.context.getString(R.string.asset_management_status_help_title)) {
            presenter.close()
        }

        // ヘッダー上のタッチを消費し、背面のマスクに伝えない
        header.setOnTouchListener { _, _ ->
            true
        }
        AnkoInternals.addView(dialogMask, header)
    }

    /**
     * Adds the scrollable body to the mask and fills it from top to bottom: the description, the
     * minus row with two cards, the equals row with the profit-and-loss card, then the note. The
     * context parameter is used for strings and dp conversions inside the layout callbacks.
     */
    private fun layoutContents(dialogMask: ViewManager, dialogWidth: Int, context: Context) {
        val scrollView = ObservableScrollView(AnkoInternals.getContext(dialogMask))
        scrollView.yogaNode.setManaged(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode.setManaged(true)
        // Flex-grow combined with a Yoga height of 0 makes the scroll area take the space left in
        // the mask instead of its content height. SCROLL overflow lets the content run past that
        // space, and maxHeight caps it.
        scrollView.setFlexGrow2()
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.applyClasses("bg-default")
        scrollView.mergeStyle {
            // The cap is the smaller of 60% of deviceHeight and 500 dp. With deviceHeight at 2000
            // px and density 3, 1200 px is less than 1500 px, so 1200 px is used.
            maxHeight = min((deviceHeight * 0.6).toInt(), it.dip(HELP_AREA_MAX_HEIGHT))
            width = dialogWidth
            // Only the bottom corners are rounded, mirroring the header's top corners.
            setBottomLeftRadius(scrollView.context.dip(16).toFloat())
            setBottomRightRadius(scrollView.context.dip(16).toFloat())
        }

        // contents is the scroll view's only child. Every body element is added to it, and it is
        // added to the scroll view only at the end.
        val contents = LgView(AnkoInternals.getContext(scrollView))
        contents.yogaNode.setManaged(true)
        contents.applyStyle(null)
        contents.applyClasses("px-md pt-lg pb-xl")

        // Every label in this class follows one sequence: the base font, size and text rules, a
        // managed Yoga node, scroll bars off, then classes that refine size and colour.
        val descriptionRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val descriptionLabel = AppCompatTextView(AnkoInternals.getContext(contents))
        descriptionLabel.yogaNode.setManaged(true)
        descriptionLabel.applyStyle(descriptionRule)
        descriptionLabel.isHorizontalScrollBarEnabled = false
        descriptionLabel.isVerticalScrollBarEnabled = false
        descriptionLabel.applyClasses("text-2xs")
        // The resource string is pushed through a string subject into the label. The subscription
        // goes into the inherited disposables, so it is released together with them.
        createStringSubject(context.getString(R.string.M0024))
            .subscribe(RxTextView.text(descriptionLabel))
            .addTo(disposables)
        AnkoInternals.addView(contents, descriptionLabel)

        // This row reads "value-change card, minus sign, transfer card". Its children are added in
        // call order, so the sign sits between the cards, and justify-around spreads the three
        // items across the row.
        val minusRow = FlexRowView(AnkoInternals.getContext(contents))
        minusRow.yogaNode.setManaged(true)
        minusRow.applyStyle(null)
        minusRow.applyClasses("mt-lg justify-around items-center")

        // Converted once and shared, so both upper cards get the same fixed height.
        val transferAndDepositChangeHeight = minusRow.context.dip(TRANSFER_AND_DEPOSIT_CHANGE_WIDTH)

        // Each card helper adds its card to the receiving row itself and returns the card only so
        // that its width can be set after layout.
        val depositChangeCard = minusRow.layoutDepositChangeCard(transferAndDepositChangeHeight)

        val minusRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val minusLabel = AppCompatTextView(AnkoInternals.getContext(minusRow))
        minusLabel.yogaNode.setManaged(true)
        minusLabel.applyStyle(minusRule)
        minusLabel.isHorizontalScrollBarEnabled = false
        minusLabel.isVerticalScrollBarEnabled = false
        minusLabel.applyClasses("text-sm text-default")
        AnkoInternals.addView(minusRow, minusLabel)
        // setIconicsText turns the icon token into a glyph after the label is already in the row.
        minusLabel.setIconicsText("{SS_MINI_MINUS}")

        val transferCard = minusRow.layoutTransferCard(transferAndDepositChangeHeight)

        // 2枚のカードを行幅の半分 (上限あり) の同じ幅に揃える
        minusRow.doOnceOnGlobalLayout {
            // minusRow.width is meaningful only after the row has been laid out. Read earlier it
            // would be 0, giving (0 - 72) / 2 = -36 px at density 3.
            val dividerSize = context.dip(24)
            // 24 dp is reserved for the minus sign. At density 3, a 900 px row gives (900 - 72) /
            // 2 = 414 px, which is under the 420 px cap. A 1000 px row gives 464 px, which is
            // capped at 420 px.
            val cardWidth = min((minusRow.width - dividerSize) / 2, context.dip(140))
            depositChangeCard.setWidth2(cardWidth)
            transferCard.setWidth2(cardWidth)
            // The new widths take effect only after another layout pass, so one is requested at
            // once.
            minusRow.requestLayout()
        }

        AnkoInternals.addView(contents, minusRow)

        // The second row holds an equals sign followed by the profit-and-loss card.
        val equalRow = FlexRowView(AnkoInternals.getContext(contents))
        equalRow.yogaNode.setManaged(true)
        equalRow.applyStyle(null)
        equalRow.applyClasses("mt-md items-center")

        val equalRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val equalLabel = AppCompatTextView(AnkoInternals.getContext(equalRow))
        equalLabel.yogaNode.setManaged(true)
        equalLabel.applyStyle(equalRule)
        equalLabel.isHorizontalScrollBarEnabled = false
        equalLabel.isVerticalScrollBarEnabled = false
        equalLabel.applyClasses("text-sm text-default mx-sm")
        AnkoInternals.addView(equalRow, equalLabel)
        equalLabel.setIconicsText("{SS_MINI_EQUAL}")

        // The helper adds the card to equalRow and returns it so the callback below can size it.
        val profitLossCard = equalRow.layoutProfitLossCard()

        // 損益カードは上段のカード幅に余白分を足した幅にする
        equalRow.doOnceOnGlobalLayout {
            val dividerSize = context.dip(24)
            // Uses the same formula as the minus row, but on this row's own width, so the two
            // agree whenever the two rows measure the same width.
            val cardWidth = min((equalRow.width - dividerSize) / 2, context.dip(140))
            // At density 3, a card width of 414 px plus 180 px gives a profit-and-loss card 594 px
            // wide.
            profitLossCard.setWidth2(cardWidth + context.dip(60))
            equalRow.requestLayout()
        }

        AnkoInternals.addView(contents, equalRow)

        val noteRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val noteLabel = AppCompatTextView(AnkoInternals.getContext(contents))
        noteLabel.yogaNode.setManaged(true)
        noteLabel.applyStyle(noteRule)
        noteLabel.isHorizontalScrollBarEnabled = false
        noteLabel.isVerticalScrollBarEnabled = false
        noteLabel.applyClasses("mt-md text-2xs")
        // The note under the figure is fed the same way as the description, and its subscription
        // is also kept in disposables.
        createStringSubject(context.getString(R.string.M0210))
            .subscribe(RxTextView.text(noteLabel))
            .addTo(disposables)
        AnkoInternals.addView(contents, noteLabel)

        // Attach order: contents goes into the scroll view, then the scroll view goes into the
        // mask after the header, so the body sits under the title bar.
        AnkoInternals.addView(scrollView, contents)

        AnkoInternals.addView(dialogMask, scrollView)
    }

    /**
     * Builds the value-change card, adds it to the receiving ViewManager and returns it. The card
     * grows and shrinks with its row and takes its fixed height from the caller. It shows a
     * coloured dot and a title above the transition total and its unit.
     */
    private fun ViewManager.layoutDepositChangeCard(transferAndDepositChangeHeight: Int): View {
        val card = LgView(AnkoInternals.getContext(this))
        card.yogaNode.setManaged(true)
        card.applyStyle(null)
        card.applyClasses("m-xs p-sm flex-grow flex-shrink")
        card.applyStyle(ViewStyle.cardBackground)
        card.mergeStyle { backgroundColorAttr = R.attr.lg_color_background_secondary }
        card.setHeight2(transferAndDepositChangeHeight)

        val titleRow = FlexRowView(AnkoInternals.getContext(card))
        titleRow.yogaNode.setManaged(true)
        titleRow.applyStyle(null)
        titleRow.applyClasses("justify-center items-center")

        // The marker is a 10 dp square with a 5 dp corner radius, half its side, so it draws as a
        // circle in the primary colour.
        val marker = LgView(AnkoInternals.getContext(titleRow))
        marker.yogaNode.setManaged(true)
        marker.applyStyle(null)
        marker.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_primary
            height = marker.context.dip(10)
            width = marker.context.dip(10)
            setCornerRadius(marker.context.dip(5).toFloat())
        }
        AnkoInternals.addView(titleRow, marker)

        // The title sits in its own growing, shrinking container beside the marker. A long title
        // therefore takes only the leftover width and auto-resizes instead of pushing the marker
        // out of the row.
        val titleContainer = LgView(AnkoInternals.getContext(titleRow))
        titleContainer.yogaNode.setManaged(true)
        titleContainer.applyStyle(null)
        titleContainer.applyClasses("ml-xs flex-grow flex-shrink")
        val titleStr = titleContainer.context.getString(R.string.asset_management_status_current_value_change)
        val titleRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(titleContainer))
        titleLabel.yogaNode.setManaged(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = titleStr
        titleLabel.applyClasses("text-2xs")
        titleLabel.mergeStyle { gravity = Gravity.CENTER }
        titleLabel.applyAutoResize(true)
        AnkoInternals.addView(titleContainer, titleLabel)
        AnkoInternals.addView(titleRow, titleContainer)
        AnkoInternals.addView(card, titleRow)

        val amountRow = FlexRowView(AnkoInternals.getContext(card))
        amountRow.yogaNode.setManaged(true)
        amountRow.applyStyle(null)
        amountRow.applyClasses("justify-center flex-shrink items-center")

        // Amount labels pass the number-text rule as the fourth argument to combineStyleRules,
        // where plain labels pass null.
        val numberRule = LabelStyle.numberText.deriveWith(null)
        val amountRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberRule)
        val amountLabel = AppCompatTextView(AnkoInternals.getContext(amountRow))
        amountLabel.yogaNode.setManaged(true)
        amountLabel.applyStyle(amountRule)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        amountLabel.applyClasses("text-xs flex-shrink")
        amountLabel.mergeStyle { gravity = Gravity.CENTER }
        // The text and colour are both read from the view model once, at build time, and nothing
        // here updates them afterwards.
        amountLabel.text = vm.getTransitionTotalText(amountLabel.context)
        amountLabel.applyAutoResize(true)
        amountLabel.setTextColor(vm.getTransitionTotalColor(amountLabel.context))
        AnkoInternals.addView(amountRow, amountLabel)

        val unit = amountRow.context.getString(R.string.unit_ten_thousand_yen)
        val unitRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(amountRow))
        unitLabel.yogaNode.setManaged(true)
        unitLabel.applyStyle(unitRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.text = unit
        unitLabel.applyClasses("text-3xs")
        // The unit uses the same colour call as the amount, so the figure and its unit are shown
        // in the same colour.
        unitLabel.setTextColor(vm.getTransitionTotalColor(unitLabel.context))
        AnkoInternals.addView(amountRow, unitLabel)
        AnkoInternals.addView(card, amountRow)

        AnkoInternals.addView(this, card)
        return card
    }

    /**
     * Builds the deposits-and-withdrawals card, adds it to the receiver and returns it. It uses
     * the same frame, fixed height and dot-and-title header as the value-change card. Below its
     * total it lists the deposit amount and the withdrawal amount, each with its own title and
     * unit in dark grey.
     */
    private fun ViewManager.layoutTransferCard(
        transferAndDepositChangeHeight: Int
    ): View {
        val card = LgView(AnkoInternals.getContext(this))
        card.yogaNode.setManaged(true)
        card.applyStyle(null)
        card.applyClasses("m-xs p-sm flex-grow flex-shrink")
        card.applyStyle(ViewStyle.cardBackground)
        card.mergeStyle { backgroundColorAttr = R.attr.lg_color_background_secondary }
        card.setHeight2(transferAndDepositChangeHeight)

        val titleRow = FlexRowView(AnkoInternals.getContext(card))
        titleRow.yogaNode.setManaged(true)
        titleRow.applyStyle(null)
        titleRow.applyClasses("justify-center items-center")

        val marker = LgView(AnkoInternals.getContext(titleRow))
        marker.yogaNode.setManaged(true)
        marker.applyStyle(null)
        marker.mergeStyle {
            // This colour attribute is the only difference from the value-change card's marker.
            backgroundColorAttr = R.attr.lg_color_account_statement
            height = marker.context.dip(10)
            width = marker.context.dip(10)
            setCornerRadius(marker.context.dip(5).toFloat())
        }
        AnkoInternals.addView(titleRow, marker)

        val titleContainer = LgView(AnkoInternals.getContext(titleRow))
        titleContainer.yogaNode.setManaged(true)
        titleContainer.applyStyle(null)
        titleContainer.applyClasses("ml-xs flex-grow flex-shrink")
        // This card title comes from the view model, while the other cards read their titles from
        // fixed string resources.
        val titleStr = vm.getDepositAndWithdrawalsLabel(titleContainer.context)
        val titleRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(titleContainer))
        titleLabel.yogaNode.setManaged(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = titleStr
        titleLabel.applyClasses("text-2xs")
        titleLabel.mergeStyle { gravity = Gravity.CENTER }
        titleLabel.applyAutoResize(true)
        AnkoInternals.addView(titleContainer, titleLabel)
        AnkoInternals.addView(titleRow, titleContainer)
        AnkoInternals.addView(card, titleRow)

        val amountRow = FlexRowView(AnkoInternals.getContext(card))
        amountRow.yogaNode.setManaged(true)
        amountRow.applyStyle(null)
        amountRow.applyClasses("my-2xs items-center justify-center")

        val numberRule = LabelStyle.numberText.deriveWith(null)
        val amountRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberRule)
        val amountLabel = AppCompatTextView(AnkoInternals.getContext(amountRow))
        amountLabel.yogaNode.setManaged(true)
        amountLabel.applyStyle(amountRule)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        amountLabel.applyClasses("text-xs flex-shrink")
        amountLabel.mergeStyle { gravity = Gravity.CENTER }
        // The total's text and colour come from the view model's transfer accessors instead of the
        // transition ones.
        amountLabel.text = vm.getTransferTotalText(amountLabel.context)
        amountLabel.applyAutoResize(true)
        amountLabel.setTextColor(vm.getTransferTotalColor(amountLabel.context))
        AnkoInternals.addView(amountRow, amountLabel)

        val unit = amountRow.context.getString(R.string.unit_ten_thousand_yen)
        val unitRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(amountRow))
        unitLabel.yogaNode.setManaged(true)
        unitLabel.applyStyle(unitRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.text = unit
        unitLabel.applyClasses("text-3xs")
        unitLabel.setTextColor(vm.getTransferTotalColor(unitLabel.context))
        AnkoInternals.addView(amountRow, unitLabel)
        AnkoInternals.addView(card, amountRow)

        // Two breakdown blocks follow, one for deposits and one for withdrawals. Each has a title
        // label and then a row holding the amount and its unit.
        val depositTitle = card.context.getString(R.string.asset_management_status_deposit_and_receipt)
        val depositTitleRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val depositTitleLabel = AppCompatTextView(AnkoInternals.getContext(card))
        depositTitleLabel.yogaNode.setManaged(true)
        depositTitleLabel.applyStyle(depositTitleRule)
        depositTitleLabel.isHorizontalScrollBarEnabled = false
        depositTitleLabel.isVerticalScrollBarEnabled = false
        depositTitleLabel.text = depositTitle
        depositTitleLabel.applyClasses("text-3xs text-dark-gray justify-center mt-2xs")
        AnkoInternals.addView(card, depositTitleLabel)

        val depositRow = FlexRowView(AnkoInternals.getContext(card))
        depositRow.yogaNode.setManaged(true)
        depositRow.applyStyle(null)
        depositRow.applyClasses("flex-shrink items-center text-align-right")

        val depositNumberRule = LabelStyle.numberText.deriveWith(null)
        val depositRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, depositNumberRule)
        val depositLabel = AppCompatTextView(AnkoInternals.getContext(depositRow))
        depositLabel.yogaNode.setManaged(true)
        depositLabel.applyStyle(depositRule)
        depositLabel.isHorizontalScrollBarEnabled = false
        depositLabel.isVerticalScrollBarEnabled = false
        // Growing fills the row up to the unit, and END gravity pushes the number against the
        // unit, so the two breakdown figures line up on the right.
        depositLabel.applyClasses("text-3xs text-dark-gray flex-grow flex-shrink")
        depositLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        // Breakdown amounts get no colour from the view model and keep the dark grey set by their
        // classes.
        depositLabel.text = vm.getDepositAmountText(depositLabel.context)
        depositLabel.applyAutoResize(true)
        AnkoInternals.addView(depositRow, depositLabel)

        val depositUnit = depositRow.context.getString(R.string.unit_ten_thousand_yen)
        val depositUnitRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val depositUnitLabel = AppCompatTextView(AnkoInternals.getContext(depositRow))
        depositUnitLabel.yogaNode.setManaged(true)
        depositUnitLabel.applyStyle(depositUnitRule)
        depositUnitLabel.isHorizontalScrollBarEnabled = false
        depositUnitLabel.isVerticalScrollBarEnabled = false
        depositUnitLabel.text = depositUnit
        depositUnitLabel.applyClasses("text-3xs text-dark-gray")
        AnkoInternals.addView(depositRow, depositUnitLabel)
        AnkoInternals.addView(card, depositRow)

        val withdrawalTitle = card.context.getString(R.string.asset_management_status_withdrawals_and_delivery)
        val withdrawalTitleRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val withdrawalTitleLabel = AppCompatTextView(AnkoInternals.getContext(card))
        withdrawalTitleLabel.yogaNode.setManaged(true)
        withdrawalTitleLabel.applyStyle(withdrawalTitleRule)
        withdrawalTitleLabel.isHorizontalScrollBarEnabled = false
        withdrawalTitleLabel.isVerticalScrollBarEnabled = false
        withdrawalTitleLabel.text = withdrawalTitle
        withdrawalTitleLabel.applyClasses("text-3xs text-dark-gray mt-3xs")
        AnkoInternals.addView(card, withdrawalTitleLabel)

        val withdrawalRow = FlexRowView(AnkoInternals.getContext(card))
        withdrawalRow.yogaNode.setManaged(true)
        withdrawalRow.applyStyle(null)
        withdrawalRow.applyClasses("flex-shrink items-center text-align-right")

        val withdrawalNumberRule = LabelStyle.numberText.deriveWith(null)
        val withdrawalRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, withdrawalNumberRule)
        val withdrawalLabel = AppCompatTextView(AnkoInternals.getContext(withdrawalRow))
        withdrawalLabel.yogaNode.setManaged(true)
        withdrawalLabel.applyStyle(withdrawalRule)
        withdrawalLabel.isHorizontalScrollBarEnabled = false
        withdrawalLabel.isVerticalScrollBarEnabled = false
        withdrawalLabel.applyClasses("text-3xs text-dark-gray flex-grow flex-shrink")
        withdrawalLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        // The withdrawal figure mirrors the deposit row: its text comes from the view model, it is
        // right-aligned against the unit, and it keeps the dark grey from its classes.
        withdrawalLabel.text = vm.getWithdrawalText(withdrawalLabel.context)
        withdrawalLabel.applyAutoResize(true)
        AnkoInternals.addView(withdrawalRow, withdrawalLabel)

        val withdrawalUnit = withdrawalRow.context.getString(R.string.unit_ten_thousand_yen)
        val withdrawalUnitRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val withdrawalUnitLabel = AppCompatTextView(AnkoInternals.getContext(withdrawalRow))
        withdrawalUnitLabel.yogaNode.setManaged(true)
        withdrawalUnitLabel.applyStyle(withdrawalUnitRule)
        withdrawalUnitLabel.isHorizontalScrollBarEnabled = false
        withdrawalUnitLabel.isVerticalScrollBarEnabled = false
        withdrawalUnitLabel.text = withdrawalUnit
        withdrawalUnitLabel.applyClasses("text-3xs text-dark-gray")
        AnkoInternals.addView(withdrawalRow, withdrawalUnitLabel)
        AnkoInternals.addView(card, withdrawalRow)

        AnkoInternals.addView(this, card)
        return card
    }

    /**
     * Builds the profit-and-loss card, adds it to the receiver and returns it. Unlike the upper
     * cards it neither grows nor shrinks, and it gets its width only from the caller's layout
     * callback. It shows a dot and a title, the total and its unit, a line for interest and
     * distribution, and an attention note.
     */
    private fun ViewManager.layoutProfitLossCard(): View {
        val card = LgView(AnkoInternals.getContext(this))
        card.yogaNode.setManaged(true)
        card.applyStyle(null)
        card.applyClasses("m-xs p-sm")
        card.applyStyle(ViewStyle.cardBackground)
        card.mergeStyle { backgroundColorAttr = R.attr.lg_color_background_secondary }
        // The fixed height is 116 dp, which is 348 px at density 3.
        card.setHeight2(card.context.dip(116))

        val titleRow = FlexRowView(AnkoInternals.getContext(card))
        titleRow.yogaNode.setManaged(true)
        titleRow.applyStyle(null)
        titleRow.applyClasses("justify-center items-center")

        val marker = LgView(AnkoInternals.getContext(titleRow))
        marker.yogaNode.setManaged(true)
        marker.applyStyle(null)
        marker.mergeStyle {
            // The marker takes a colour value from the view model rather than a theme attribute.
            // The dot, the total and its unit all share the colour returned by
            // getProfitLossTotalColor.
            backgroundColor = vm.getProfitLossTotalColor(marker.context)
            height = marker.context.dip(10)
            width = marker.context.dip(10)
            setCornerRadius(marker.context.dip(5).toFloat())
        }
        AnkoInternals.addView(titleRow, marker)

        // The title sits directly in the row with no growing container, so it keeps its own width
        // and is centred beside the marker.
        val titleStr = titleRow.context.getString(R.string.asset_management_status_profit_loss)
        val titleRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(titleRow))
        titleLabel.yogaNode.setManaged(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = titleStr
        titleLabel.applyClasses("text-2xs ml-xs")
        titleLabel.applyAutoResize(true)
        AnkoInternals.addView(titleRow, titleLabel)
        AnkoInternals.addView(card, titleRow)

        val amountRow = FlexRowView(AnkoInternals.getContext(card))
        amountRow.yogaNode.setManaged(true)
        amountRow.applyStyle(null)
        // items-end aligns the total and its unit along their bottom edges.
        amountRow.applyClasses("justify-center items-end flex-shrink")

        val numberRule = LabelStyle.numberText.deriveWith(null)
        val amountRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberRule)
        val amountLabel = AppCompatTextView(AnkoInternals.getContext(amountRow))
        amountLabel.yogaNode.setManaged(true)
        amountLabel.applyStyle(amountRule)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        amountLabel.applyClasses("text-xs")
        amountLabel.mergeStyle { gravity = Gravity.CENTER }
        amountLabel.text = vm.getProfitLossTotalText(amountLabel.context)
        amountLabel.applyAutoResize(true)
        amountLabel.setTextColor(vm.getProfitLossTotalColor(amountLabel.context))
        AnkoInternals.addView(amountRow, amountLabel)

        val unit = amountRow.context.getString(R.string.unit_ten_thousand_yen)
        val unitRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(amountRow))
        unitLabel.yogaNode.setManaged(true)
        unitLabel.applyStyle(unitRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.text = unit
        unitLabel.applyClasses("text-3xs")
        unitLabel.setTextColor(vm.getProfitLossTotalColor(unitLabel.context))
        AnkoInternals.addView(amountRow, unitLabel)
        AnkoInternals.addView(card, amountRow)

        val distributionRow = FlexRowView(AnkoInternals.getContext(card))
        distributionRow.yogaNode.setManaged(true)
        distributionRow.applyStyle(null)
        distributionRow.applyClasses("justify-center flex-shrink")

        // The interest-and-distribution name is formatted into the common_parenthesis string and
        // shown as this row's title.
        val title = distributionRow.context.getString(
            R.string.common_parenthesis,
            distributionRow.context.getString(R.string.asset_management_status_interest_distribution)
        )
        val distributionTitleRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val distributionTitleLabel = AppCompatTextView(AnkoInternals.getContext(distributionRow))
        distributionTitleLabel.yogaNode.setManaged(true)
        distributionTitleLabel.applyStyle(distributionTitleRule)
        distributionTitleLabel.isHorizontalScrollBarEnabled = false
        distributionTitleLabel.isVerticalScrollBarEnabled = false
        distributionTitleLabel.text = title
        // The title gives way to the figure and unit where the card is too narrow for all three,
        // its text shrinking to fit.
        distributionTitleLabel.applyClasses("text-3xs text-dark-gray flex-shrink")
        distributionTitleLabel.applyAutoResize(true)
        AnkoInternals.addView(distributionRow, distributionTitleLabel)

        val distributionNumberRule = LabelStyle.numberText.deriveWith(null)
        val distributionRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, distributionNumberRule)
        val distributionLabel = AppCompatTextView(AnkoInternals.getContext(distributionRow))
        distributionLabel.yogaNode.setManaged(true)
        distributionLabel.applyStyle(distributionRule)
        distributionLabel.isHorizontalScrollBarEnabled = false
        distributionLabel.isVerticalScrollBarEnabled = false
        // Grow gives this label all the width left after the title and unit (its number's width at
        // least), so the right-aligned number ends next to the unit.
        distributionLabel.applyClasses("text-3xs text-dark-gray ml-xs flex-grow text-align-right")
        distributionLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        // The figure comes from the view model with no colour applied, so it stays in the dark
        // grey set by its classes.
        distributionLabel.text = vm.getProfitDistributionText(distributionLabel.context)
        distributionLabel.applyAutoResize(true)
        AnkoInternals.addView(distributionRow, distributionLabel)

        val distributionUnit = distributionRow.context.getString(R.string.unit_ten_thousand_yen)
        val distributionUnitRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val distributionUnitLabel = AppCompatTextView(AnkoInternals.getContext(distributionRow))
        distributionUnitLabel.yogaNode.setManaged(true)
        distributionUnitLabel.applyStyle(distributionUnitRule)
        distributionUnitLabel.isHorizontalScrollBarEnabled = false
        distributionUnitLabel.isVerticalScrollBarEnabled = false
        distributionUnitLabel.text = distributionUnit
        distributionUnitLabel.applyClasses("text-3xs text-dark-gray")
        AnkoInternals.addView(distributionRow, distributionUnitLabel)
        AnkoInternals.addView(card, distributionRow)

        // The attention text ends the card, below a small top margin and centred.
        val attentionRow = FlexRowView(AnkoInternals.getContext(card))
        attentionRow.yogaNode.setManaged(true)
        attentionRow.applyStyle(null)
        attentionRow.applyClasses("mt-2xs justify-center")

        val attention = attentionRow.context.getString(R.string.asset_management_status_attention)
        val attentionRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val attentionLabel = AppCompatTextView(AnkoInternals.getContext(attentionRow))
        attentionLabel.yogaNode.setManaged(true)
        attentionLabel.applyStyle(attentionRule)
        attentionLabel.isHorizontalScrollBarEnabled = false
        attentionLabel.isVerticalScrollBarEnabled = false
        attentionLabel.text = attention
        attentionLabel.applyClasses("text-3xs text-dark-gray")
        AnkoInternals.addView(attentionRow, attentionLabel)
        AnkoInternals.addView(card, attentionRow)

        AnkoInternals.addView(this, card)
        return card
    }
}
