/*
 * Builds the margin order entry screen's view tree on top of the shared stock order entry UI. It
 * binds each widget to streams on the view model and sends user actions to the presenter.
 * createScrollView nests the form in a pull-to-refresh layout and a scroll view, then calls
 * layoutAdditionalForm to stack the form sections. The private helpers build the warning blocks
 * and the general contract type selector, and each one hides its block according to a boolean
 * stream. Every subscription made here is added to compositeDisposable, so the bindings last
 * exactly as long as that disposable does.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import kc.LgView
import kc.yogaNode as layoutNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.models.extensions.orderQuantityText
import jp.ne.alravel.sasanqua.service.UrlOpenable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragmentUI
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapBoolean
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.grow
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColorAttr
import simplex.laguna.ui.extensions.screenWidthDp
import simplex.laguna.ui.extensions.setAutoSizeText
import simplex.laguna.ui.extensions.setFixedHeight
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setPaddingRight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.composeStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.emptyScrollView
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SegmentPresenter as SegmentView
import jp.ne.alravel.sasanqua.view.components.createClickSpan
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

/**
 * urlOpenable defaults to null, and in that case a tap on the link inside the order-warning
 * confirmation text opens nothing, because the call to it is made through a safe call.
 */
abstract class MarginOrderEntryFragmentUI<VM : MarginOrderEntryViewModel>(
    private val vm: VM,
    override val presenter: MarginOrderEntryPresenter,
    private val urlOpenable: UrlOpenable? = null
) : StockOrderEntryFragmentUI<VM>(vm, presenter) {

    /**
     * Every helper appends to the same parent, so the order of these calls is the top-to-bottom
     * order of the sections on screen. The lambda passed with the buying power info asks the
     * presenter to open the asset transfer deposit screen.
     */
    override fun ViewManager.layoutAdditionalForm() {
        layoutMarginOrderBuyingPowerInfo(this, vm.buyingPowerSubject, true) {
            presenter.openAssetTransferDeposit()
        }
        layoutSpace()
        layoutLeverageWarning()
        layoutAdditionalCollateralRegulatedWarning()
        layoutOrderWarning()
        layoutOrderMarketTypePicker()
        layoutOrderConditionType()
        layoutQuantityAndPrice()
        layoutAccountType()
        layoutGeneralContractType()
        // The qualified this is needed because inside this ViewManager extension a plain this is
        // the ViewManager, while orderQuantityText needs the fragment UI's context.
        layoutQuantityRow(
            vm.quantityPicker,
            vm.tradeStock.orderQuantityText(this@MarginOrderEntryFragmentUI.context)
        )
        layoutPriceLimit()
        layoutChartAndOrderBook()
        layoutExecutionCondition()
        // The margin-specific rule URLs replace whatever the shared stock order helpers would
        // otherwise link to for expiration and trade rules.
        layoutExpirationType(ExternalUrl.EXPIRE_ON_MARGIN_RULE)
        layoutExtraContent()
        layoutTradeRuleLink(this, ExternalUrl.TRADE_RULE_ON_MARGIN_RULE)
    }

    /**
     * Builds the hierarchy receiver, then SwipeRefreshLayout, then ObservableScrollView, then the
     * LgView content, and returns the scroll view so the caller can observe its scrolling.
     */
    override fun ViewManager.createScrollView(): ObservableScrollView {
        var scrollView: ObservableScrollView? = null
        val colors = listOf(LagunaR.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(ViewBuilder.getContext(this))
        swipeRefresh.layoutNode().setManaged(true)
        swipeRefresh.applyStyle(null)
        // The refresh indicator belongs to SwipeRefreshLayout and is kept out of the flex layout
        for (child in swipeRefresh.childViews()) {
            child.layoutNode().setIncluded(false)
        }
        val colorContext = swipeRefresh.context
        // Resolves each theme attribute in colors against the refresh layout's own context. With
        // the single attribute listed, this produces a one-element color array.
        swipeRefresh.setColorSchemeColors(*IntArray(colors.size) { colorContext.resolveColorAttr(colors[it]) })
        swipeRefresh.grow()
        // The trade stock is read when the user pulls, not when the view is built, so a refresh
        // uses the stock loaded at that moment. requireValue expects vm.tradeStock to already hold
        // a value by then.
        swipeRefresh.onRefreshWithTask {
            presenter.pullRefreshAsync(this, vm.tradeStock.requireValue().value)
        }

        val scroll = ObservableScrollView(ViewBuilder.getContext(swipeRefresh))
        scroll.layoutNode().setManaged(true)
        scroll.applyStyle(null)
        scroll.layoutNode().setManaged(true)
        scroll.grow()
        // A zero base height combined with grow makes the scroll view take the space left over in
        // the flex column rather than its content's height. The SCROLL overflow then lets the
        // content run past that space.
        scroll.layoutNode().setHeight(0f)
        scroll.layoutNode().setOverflow(YogaOverflow.SCROLL)

        val content = LgView(ViewBuilder.getContext(scroll))
        content.layoutNode().setManaged(true)
        content.applyStyle(null)
        // All form sections are built into content, followed by a 12dp spacer so the last section
        // does not sit flush against the bottom edge.
        content.layoutAdditionalForm()
        content.layoutSpace(content.context.dip(12))
        // The views are attached from the innermost outward, and the refresh layout reaches the
        // receiver last.
        ViewBuilder.addView(scroll, content)
        ViewBuilder.addView(swipeRefresh, scroll)
        scrollView = scroll
        ViewBuilder.addView(this, swipeRefresh)
        return scrollView ?: emptyScrollView()
    }

    /**
     * The quick stream gets the regulated flag, and its lambda opens the trading regulation screen
     * through the presenter. The stock header is then added beneath it.
     */
    override fun ViewManager.layoutHeader() {
        layoutQuickStream(
            vm.viewModel,
            vm.tradeStock,
            vm.isRegulated,
            true
        ) {
            presenter.showTradingRegulation()
        }
        layoutTradeStock(vm.tradeStock)
    }

    /**
     * Shows the leverage warning text from the view model in warning-coloured type, inside a box
     * with horizontal md margins, 10dp above and 24dp below.
     */
    private fun ViewManager.layoutLeverageWarning() {
        val container = LgView(ViewBuilder.getContext(this))
        container.layoutNode().setManaged(true)
        container.applyStyle(null)
        container.applyClass("mx-md")
        container.setMarginTop(container.context.dip(10))
        container.setMarginBottom(container.context.dip(24))

        val warningRule = composeStyles(LabelStyle.warningLightText(), null)
        val labelRule = composeStyles(LabelStyle.fontNormal(), LabelStyle.size5(), LabelStyle.defaultText(), warningRule)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        label.layoutNode().setManaged(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        vm.leverageWarningText
            .subscribe(label.textWithLayout())
            .addTo(compositeDisposable)
        ViewBuilder.addView(container, label)

        // The whole container, margins included, follows showLeverageWarningText, so the block
        // shows or hides according to that stream.
        vm.showLeverageWarningText
            .subscribe(container.yogaVisibility())
            .addTo(compositeDisposable)
        ViewBuilder.addView(this, container)
    }

    /**
     * Same box and label as the leverage warning, but its visibility is taken from the loaded
     * stock's isAdditionalCollateralRegulated flag instead of a dedicated view model stream.
     */
    private fun ViewManager.layoutAdditionalCollateralRegulatedWarning() {
        val container = LgView(ViewBuilder.getContext(this))
        container.layoutNode().setManaged(true)
        container.applyStyle(null)
        container.applyClass("mx-md")
        container.setMarginTop(container.context.dip(10))
        container.setMarginBottom(container.context.dip(24))

        val warningRule = composeStyles(LabelStyle.warningLightText(), null)
        val labelRule = composeStyles(LabelStyle.fontNormal(), LabelStyle.size5(), LabelStyle.defaultText(), warningRule)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        label.layoutNode().setManaged(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        vm.additionalCollateralRegulatedWarningText
            .subscribe(label.textWithLayout())
            .addTo(compositeDisposable)
        ViewBuilder.addView(container, label)

        // A null stock or a null flag both map to an empty optional before unwrapBoolean turns the
        // stream into booleans for visibility.
        vm.tradeStock
            .mapOptional { it?.isAdditionalCollateralRegulated }
            .unwrapBoolean()
            .subscribe(container.yogaVisibility())
            .addTo(compositeDisposable)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds a row with a titled help icon on the left and a segment selector bound to
     * vm.generalContractSelect on the right.
     */
    private fun ViewManager.layoutGeneralContractType() {
        // Without fragmentUi the method returns before creating anything, so the section is left
        // out entirely. Its owner is needed both for the help link opener and for the screen-width
        // check.
        val uiContext = this@MarginOrderEntryFragmentUI.fragmentUi ?: return

        val container = LgView(ViewBuilder.getContext(this))
        container.layoutNode().setManaged(true)
        container.applyStyle(null)

        val row = FlexRowView(ViewBuilder.getContext(container))
        row.layoutNode().setManaged(true)
        row.applyStyle(null)

        val titleRow = FlexRowView(ViewBuilder.getContext(row))
        titleRow.layoutNode().setManaged(true)
        titleRow.applyStyle(OrderViewStyle.titleContainerStyle)
        titleRow.applyClass("items-center")
        titleRow.setMarginTop(titleRow.context.dip(0))
        val title = titleRow.context.getString(R.string.margin_order_general_contract_type)
        val titleLabelRule = composeStyles(
            LabelStyle.fontNormal(),
            LabelStyle.size5(),
            LabelStyle.defaultText(),
            OrderViewStyle.titleLabelStyle
        )
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        titleLabel.layoutNode().setManaged(true)
        titleLabel.applyStyle(titleLabelRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        // The title is fixed at 74dp wide and set to auto-size from 16, so a long translated title
        // shrinks to fit instead of pushing the selector aside.
        titleLabel.mergeStyle {
            titleLabel.setAutoSizeText(true)
            fontSize(16)
            width(titleLabel.context.dip(74))
        }
        ViewBuilder.addView(titleRow, titleLabel)
        titleRow.helpIcon {
            createUrlOpener(uiContext.owner)
                .openExternalUrl(ExternalUrl.URL_NOMURA_GENERAL_CONTRACT_TYPE_HELP)
        }
        ViewBuilder.addView(row, titleRow)

        val selectContainer = LgView(ViewBuilder.getContext(row))
        selectContainer.layoutNode().setManaged(true)
        selectContainer.applyStyle(null)
        selectContainer.grow()
        // Growing while still allowed to shrink lets the selector fill the rest of the row without
        // overflowing it. The 16dp right padding keeps it off the screen edge.
        selectContainer.mergeStyle {
            flexShrink(1f)
        }
        selectContainer.setPaddingRight(selectContainer.context.dip(16))
        selectContainer.layoutWithSingleSelectItem(vm.generalContractSelect) {
            val segment = SegmentView(ViewBuilder.getContext(this), SegmentUI(vm.generalContractSelect))
            segment.layoutNode().setManaged(true)
            segment.applyStyle(null)
            // On narrow screens the segment labels get smaller paddings and a fixed height
            if (!(uiContext.owner.screenWidthDp() > 360f)) {
                for (i in 0 until segment.childCount) {
                    val group = segment.getChildAt(i) as? ViewGroup ?: continue
                    for (j in 0 until group.childCount) {
                        val innerGroup = group.getChildAt(j) as? ViewGroup ?: continue
                        for (k in 0 until innerGroup.childCount) {
                            val label = innerGroup.getChildAt(k) as? TextView ?: continue
                            label.mergeStyle {
                                paddingHorizontal(segment.context.dip(10))
                            }
                            label.setFixedHeight(segment.context.dip(32))
                        }
                    }
                }
            }
            ViewBuilder.addView(this, segment)
            // The builder must return the segment view to layoutWithSingleSelectItem after
            // attaching it.
            segment
        }
        ViewBuilder.addView(row, selectContainer)
        ViewBuilder.addView(container, row)
        container.layoutSpace()
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds the order warning block. It holds an explanation label, followed by a row with an
     * acknowledgement checkbox bound to vm.acknowledgementState and a confirmation sentence that
     * may contain a tappable link. Both texts and the link come from the trade stock's
     * orderWarning.
     */
    private fun ViewManager.layoutOrderWarning() {
        val orderWarning = vm.tradeStock.mapOptional { it?.orderWarning }

        val container = LgView(ViewBuilder.getContext(this))
        container.layoutNode().setManaged(true)
        container.applyStyle(null)
        container.applyClass("mx-md")
        container.setMarginTop(container.context.dip(10))
        container.setMarginBottom(container.context.dip(24))

        val warningRule = composeStyles(LabelStyle.warningLightText(), null)
        val labelRule = composeStyles(LabelStyle.fontNormal(), LabelStyle.size5(), LabelStyle.defaultText(), warningRule)
        val explanationLabel = AppCompatTextView(ViewBuilder.getContext(container))
        explanationLabel.layoutNode().setManaged(true)
        explanationLabel.applyStyle(labelRule)
        explanationLabel.isHorizontalScrollBarEnabled = false
        explanationLabel.isVerticalScrollBarEnabled = false
        vm.explanationText
            .subscribe(explanationLabel.textWithLayout())
            .addTo(compositeDisposable)
        ViewBuilder.addView(container, explanationLabel)

        val row = FlexRowView(ViewBuilder.getContext(container))
        row.layoutNode().setManaged(true)
        row.applyStyle(null)
        row.applyClass("items-center")

        val checkBoxViewModel = vm.acknowledgementState
        val checkedColor = R.attr.lg_color_primary_text
        val uncheckedColor = R.attr.lg_color_check_box_normal
        val boxStyle = styleOf {
            width(it.dip(40))
        }
        val checkedIconStyle = LabelStyle.checkIcon().merge(styleOf {
            width(it.dimen(R.dimen.lg_font_size_3))
        })
        val uncheckedIconStyle = LabelStyle.checkIcon().merge(styleOf {
            width(it.dimen(R.dimen.lg_font_size_3))
        })
        // The checkbox state lives in the view model's acknowledgementState rather than in the
        // view, so whatever reads that state sees the user's tick.
        val checkBox = CheckBoxContainer(
            ViewBuilder.getContext(row),
            checkBoxViewModel,
            true,
            "SS_CHECK_SELECTED",
            "SS_CHECK_SELECTED",
            checkedColor,
            uncheckedColor,
            boxStyle,
            checkedIconStyle,
            uncheckedIconStyle
        )
        checkBox.layoutNode().setManaged(true)
        checkBox.applyStyle(null)
        checkBox.setMarginLeft(checkBox.context.dip(4))
        checkBox.mergeStyle {
            alignSelf(YogaAlign.CENTER)
        }
        ViewBuilder.addView(row, checkBox)

        val confirmWarningRule = composeStyles(LabelStyle.warningLightText(), null)
        val confirmLabelRule = composeStyles(
            LabelStyle.fontNormal(),
            LabelStyle.size5(),
            LabelStyle.defaultText(),
            confirmWarningRule
        )
        val confirmLabel = AppCompatTextView(ViewBuilder.getContext(row))
        confirmLabel.layoutNode().setManaged(true)
        confirmLabel.applyStyle(confirmLabelRule)
        confirmLabel.isHorizontalScrollBarEnabled = false
        confirmLabel.isVerticalScrollBarEnabled = false
        // If confirmText or linkText is missing, the mapping yields an empty optional, and the
        // label's text is set to null, which leaves it blank.
        orderWarning
            .mapOptional { warning ->
                val text = warning?.confirmText ?: return@mapOptional null
                val link = warning.linkText ?: return@mapOptional null
                val spannable = SpannableString(text)
                // Only the first occurrence of the link text is made clickable. For example, with
                // text "Please read the terms" and link "terms", startIndex is 16 and endIndex is
                // 21. If the link text is not found, the plain text is shown with no click span.
                val startIndex = text.indexOf(link)
                if (startIndex < 0) {
                    return@mapOptional spannable
                }
                val endIndex = link.length + startIndex
                spannable.setSpan(
                    createClickSpan(confirmLabel.context) {
                        // The URL is read when the link is tapped. A missing linkUrl or a missing
                        // urlOpenable makes the tap do nothing.
                        val linkUrl = warning.linkUrl ?: return@createClickSpan
                        urlOpenable?.openUrl(linkUrl)
                    },
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                spannable
            }
            .subscribe {
                confirmLabel.text = it.value
            }
            .addTo(compositeDisposable)
        // Without LinkMovementMethod the TextView does not pass touches to the click span, so the
        // link would show but not respond.
        confirmLabel.movementMethod = LinkMovementMethod.getInstance()
        // The 56dp right margin keeps the wrapped confirmation text clear of the row's right edge.
        confirmLabel.setMarginRight(confirmLabel.context.dip(56))
        ViewBuilder.addView(row, confirmLabel)
        ViewBuilder.addView(container, row)

        // The whole block, including the checkbox, is shown or hidden according to
        // hasOrderWarning.
        vm.hasOrderWarning
            .subscribe(container.yogaVisibility())
            .addTo(compositeDisposable)
        ViewBuilder.addView(this, container)
    }
}
