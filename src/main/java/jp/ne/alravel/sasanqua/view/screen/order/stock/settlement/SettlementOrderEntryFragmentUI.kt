/*
 * Builds the order entry form for a settlement order as a tree of Yoga-laid-out views on top of
 * the shared stock order entry UI. It fills two hooks of the base class: the header and the
 * additional form. Each hook calls section builders in a fixed order, and each section appends its
 * finished container to the receiving parent. View-model streams are bound to labels, selectors
 * and visibility, and every subscription is added to `disposables` so the base class can release
 * it. Link taps in the warning text go through the optional `urlOpenable`, while the help icon
 * opens its page through `createUrlOpener` on the fragment owner.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import app.util.getLocalizedName
import kc.LgView
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.models.extensions.orderQuantityText
import jp.ne.alravel.sasanqua.models.extensions.quantityUnitText
import jp.ne.alravel.sasanqua.service.ExternalUrlOpenable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragmentUI
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setPaddingLeft
import simplex.laguna.ui.extensions.setTextStyle
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassName
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.view.components.createClickSpan

/**
 * `vm` is handed to the base class and also kept here as a protected property. When `urlOpenable`
 * is left null, tapping the warning link does nothing.
 */
abstract class SettlementOrderEntryFragmentUI<VM : SettlementOrderEntryViewModel>(
    protected val vm: VM,
    presenter: SettlementOrderEntryPresenter,
    private val urlOpenable: ExternalUrlOpenable? = null
) : StockOrderEntryFragmentUI<VM>(
    vm, presenter) {

    /**
     * Builds a single row with a fixed-width title plus help icon on the left and a segment
     * selector that grows into the remaining width. The row is wrapped in a container followed by
     * spacing.
     */
    private fun ViewManager.layoutGeneralContractType() {
        // Returns without adding any view when `fragmentUi` is null, because the help icon needs
        // `uiContext.owner` to open its page.
        val uiContext = fragmentUi ?: return
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setAutoLayout(true)
        container.applyStyle(null)
        val row = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(row).setAutoLayout(true)
        row.applyStyle(null)
        val titleContainerStyle = OrderViewStyle.titleContainerStyle
        val titleRow = FlexRowView(ViewBuilder.getContext(row))
        ViewStyler.of(titleRow).setAutoLayout(true)
        titleRow.applyStyle(titleContainerStyle)
        titleRow.applyClassName("items-center")
        titleRow.setMarginTop(DimensionUtils.dp(titleRow.context, 0))
        val title = titleRow.context.getString(R.string.margin_order_general_contract_type)
        val titleLabelStyle = OrderViewStyle.titleLabelStyle
        val labelStyle = combineRules(LabelStyle.base, LabelStyle.textColor, LabelStyle.textFont, titleLabelStyle)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        ViewStyler.of(titleLabel).setAutoLayout(true)
        titleLabel.applyStyle(labelStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.mergeStyle {
            titleLabel.setTextStyle(true)
            gravity(16)
            // A fixed 74dp title width keeps the selector's left edge at a set offset whatever the
            // title length.
            width(DimensionUtils.dp(titleLabel.context, 74))
        }
        ViewBuilder.addView(titleRow, titleLabel)
        // The help icon is added after the label in the same row, so it sits to the right of the
        // title.
        titleRow.helpIcon {
            createUrlOpener(uiContext.owner)
                .openExternalUrl(ExternalUrl.URL_NOMURA_GENERAL_CONTRACT_TYPE_HELP)
        }
        ViewBuilder.addView(row, titleRow)
        val selectContainer = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(selectContainer).setAutoLayout(true)
        selectContainer.applyStyle(null)
        selectContainer.setFlexGrow()
        selectContainer.mergeStyle {
            flexGrow(1.0f)
        }
        selectContainer.setPaddingLeft(DimensionUtils.dp(selectContainer.context, 16))
        // The builder lambda's last expression, the `SegmentPresenter`, is its result. It is
        // created over the same `vm.generalContractSelect` model that is passed in.
        selectContainer.layoutWithSingleSelectItem(vm.generalContractSelect) {
            val model = vm.generalContractSelect
            val segment = SegmentPresenter(ViewBuilder.getContext(this), SegmentUI(model))
            ViewStyler.of(segment).setAutoLayout(true)
            segment.applyStyle(null)
            ViewBuilder.addView(this, segment)
            segment
        }
        ViewBuilder.addView(row, selectContainer)
        ViewBuilder.addView(container, row)
        // The spacing is added inside the container after the row, so it moves and hides together
        // with the row.
        container.layoutSpace()
        ViewBuilder.addView(this, container)
    }

    /**
     * Shows the selected market type as read-only centred text in a one-row form line, with no
     * picker control of its own.
     */
    private fun ViewManager.layoutOrderMarketTypeLabel() {
        val title = context.getString(R.string.stock_order_label_order_market_type)
        layoutFormRow(
            title = title,
            titleContainerRule = OrderViewStyle.titleContainerStyleOneRow
        ) {
            val sizeStyle = combineRules(LabelStyle.sizeXS, null)
            val labelStyle = combineRules(LabelStyle.base, LabelStyle.textColor, LabelStyle.textFont, sizeStyle)
            val label = AppCompatTextView(ViewBuilder.getContext(this))
            ViewStyler.of(label).setAutoLayout(true)
            label.applyStyle(labelStyle)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false
            label.applyClassName("text-align-center")
            label.setFlexGrow()
            // Each selection emitted by the picker rebuilds the text: the localized market name,
            // then the positioned-market suffix.
            vm.orderMarketTypePicker.selectedItem
                .map {
                    "${it.value?.getLocalizedName(label.context)}" +
                            label.context.getString(R.string.margin_order_label_positioned_market)
                }
                .subscribe(label.textWithLayout())
                .addTo(disposables)
            ViewBuilder.addView(this, label)
        }
    }

    /**
     * Builds the warning block: an explanation text, then a row with a check box and a warning
     * sentence that may contain a tappable link. `vm.hasOrderWarning` shows or hides the whole
     * block.
     */
    private fun ViewManager.layoutOrderWarning() {
        // Derives an optional warning from the traded stock, so a stock without a warning gives an
        // empty value and no link text.
        val orderWarning = vm.tradeStockSubject.mapOptional {
            it?.orderWarning
        }

        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setAutoLayout(true)
        container.applyStyle(null)
        container.applyClassName("mx-md")
        container.setMarginTop(DimensionUtils.dp(container.context, 10))
        container.setMarginBottom(DimensionUtils.dp(container.context, 24))

        val explanationSizeStyle = combineRules(LabelStyle.sizeXXS, null)
        val explanationStyle = combineRules(
            LabelStyle.base, LabelStyle.textColor, LabelStyle.textFont, explanationSizeStyle
        )
        val explanationLabel = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(explanationLabel).setAutoLayout(true)
        explanationLabel.applyStyle(explanationStyle)
        explanationLabel.isHorizontalScrollBarEnabled = false
        explanationLabel.isVerticalScrollBarEnabled = false
        vm.explanationText.subscribe(explanationLabel.textWithLayout()).addTo(disposables)
        ViewBuilder.addView(container, explanationLabel)

        val row = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(row).setAutoLayout(true)
        row.applyStyle(null)
        row.applyClassName("items-center")
        // The check box state is read from and written to `vm.amountField`.
        val checkModel = vm.amountField
        val iconStyle = styleOf {
            width(DimensionUtils.dp(it, 40))
        }
        val selectedStyle = LabelStyle.checkBoxText.plus(styleOf {
            width(DimensionUtils.dimen(it, R.dimen.lg_font_size_3))
        })
        val unselectedStyle = LabelStyle.checkBoxText.plus(styleOf {
            width(DimensionUtils.dimen(it, R.dimen.lg_font_size_3))
        })
        // The icon style fixes the icon width at 40dp, and the selected and unselected text styles
        // share one width taken from a font-size dimension.
        val checkBox = CheckBoxContainer(
            ViewBuilder.getContext(row),
            checkModel,
            true,
            "SS_CHECK_SELECTED",
            "SS_CHECK_SELECTED",
            R.attr.lg_color_primary_text,
            R.attr.lg_color_check_box_normal,
            iconStyle,
            selectedStyle,
            unselectedStyle
        )
        ViewStyler.of(checkBox).setAutoLayout(true)
        checkBox.applyStyle(null)
        checkBox.setMarginLeft(DimensionUtils.dp(checkBox.context, 4))
        // Centres the check box vertically in the row no matter how many lines the warning label
        // wraps to.
        checkBox.mergeStyle {
            alignSelf(YogaAlign.CENTER)
        }
        ViewBuilder.addView(row, checkBox)

        val warningSizeStyle = combineRules(LabelStyle.sizeXXS, null)
        val warningStyle = combineRules(
            LabelStyle.base, LabelStyle.textColor, LabelStyle.textFont, warningSizeStyle
        )
        val warningLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(warningLabel).setAutoLayout(true)
        warningLabel.applyStyle(warningStyle)
        warningLabel.isHorizontalScrollBarEnabled = false
        warningLabel.isVerticalScrollBarEnabled = false
        // A missing warning, confirm text or link text gives an empty value, which clears the
        // label. If the link text does not occur in the confirm text, the plain text is shown
        // without a span.
        orderWarning
            .mapOptional { warning ->
                if (warning == null) return@mapOptional null
                val confirmText = warning.confirmText ?: return@mapOptional null
                val linkText = warning.linkText ?: return@mapOptional null
                val text = SpannableString(confirmText)
                // The first occurrence of the link text inside the confirm text becomes clickable
                val start = confirmText.indexOf(linkText)
                if (start < 0) return@mapOptional text
                // For example, with confirm text "Please read the terms" and link text "terms",
                // start is 16 and end is 21, so only that word is tappable.
                val end = linkText.length + start
                // The URL is read when the span is tapped, not when it is built. A null URL or a
                // null `urlOpenable` makes the tap a no-op.
                val span = createClickSpan(warningLabel.context) {
                    val linkUrl = warning.linkUrl ?: return@createClickSpan
                    urlOpenable?.openUrl(linkUrl)
                }
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                text
            }
            .subscribe {
                warningLabel.text = it.value
            }
            .addTo(disposables)
        // Without a link movement method the `TextView` does not pass touches to the clickable
        // span, and the link would not respond.
        warningLabel.movementMethod = LinkMovementMethod.getInstance()
        // The 56dp right margin keeps the wrapped warning text from running to the row's right
        // edge.
        warningLabel.setMarginRight(DimensionUtils.dp(warningLabel.context, 56))
        ViewBuilder.addView(row, warningLabel)
        ViewBuilder.addView(container, row)
        // Bound after the container is filled, so its visibility follows `hasOrderWarning` from
        // the first emission.
        vm.hasOrderWarning.subscribe(container.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(this, container)
    }

    /**
     * Each section builder shown in this class adds its container to the receiver as its last
     * step, so its position in this call list fixes where it appears in the form.
     */
    override fun ViewManager.layoutAdditionalForm() {
        layoutOrderWarning()
        layoutOrderMarketTypeLabel()
        layoutOrderConditionType()
        layoutQuantityAndPrice()
        layoutAccountType()
        layoutGeneralContractType()
        // The quantity row's text follows the traded stock.
        layoutQuantityRow(
            vm.quantityPicker,
            vm.tradeStockSubject.orderQuantityText(context)
        )
        layoutPriceLimit()
        layoutChartAndOrderBook()
        layoutExecutionCondition()
        // The expiration section is given the margin-rule page, not a cash-order one.
        layoutExpirationType(ExternalUrl.EXPIRE_ON_MARGIN_RULE)
        layoutImportantMatters()
        // Unlike the other sections, the trade rule link helper takes the parent explicitly as its
        // first argument.
        layoutTradeRuleLink(this, ExternalUrl.TRADE_RULE_ON_MARGIN_RULE)
    }

    /**
     * The header shows the quick stream, the traded stock and the order-enable amount, in that
     * order.
     */
    override fun ViewManager.layoutHeader() {
        // The quick stream gets the traded stock and the regulation flag. Its callback sends a tap
        // on the regulation indicator to the presenter.
        layoutQuickStream(
            vm.viewModel,
            vm.tradeStockSubject,
            vm.isRegulated,
            true
        ) {
            // Tapping the regulation indicator shows the stock's trading regulations.
            presenter.showTradingRegulation()
        }
        layoutTradeStock(vm.tradeStockSubject)
        // The order-enable amount is labelled with the settlement-specific string, and its unit
        // text is derived from the traded stock, so the unit follows stock changes.
        layoutOrderEnableInfo(
            this,
            label = context.getString(R.string.settlement_order_label_order_enable_amount),
            orderEnableAmount = vm.orderEnableAmountSubject,
            unitLabel = vm.tradeStockSubject.quantityUnitText(context)
        )
    }
}
