/*
 * Builds the buy-side stock order entry form on top of the shared entry-form UI. It adds two
 * sections of its own: an order-warning block, with a confirmation check box and a tappable link,
 * and a NISA buying-power line. Each section is built as views added to a ViewManager. Every
 * view-model stream bound here is subscribed while the view is built and added to
 * compositeDisposable, so all of them are disposed together. layoutAdditionalForm fixes the
 * top-to-bottom order of the form sections, while layoutFooter and layoutExtraContent supply the
 * buy button and the surrounding stock and account content.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import simplex.laguna.core.rx.DisposableExtensions
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.extensions.orderQuantityText
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.FlexRowView
import jp.ne.alravel.sasanqua.view.components.createClickSpan
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * urlOpenable may be null, in which case tapping the warning link does nothing.
 */
class StockOrderBuyEntryFragmentUI(
        private val vm: StockOrderBuyEntryViewModel,
        override val presenter: StockOrderBuyEntryPresenter,
        private val urlOpenable: UrlOpener?
) : StockOrderEntryFragmentUI<StockOrderBuyEntryViewModel>(vm, presenter) {

    /**
     * Builds the warning block as a container holding an explanation label and a row with a check
     * box and the warning label; the container's visibility, not the label's, follows
     * vm.hasOrderWarning.
     */
    private fun ViewManager.layoutOrderWarning() {
        // Emits the current trade stock's orderWarning for each tradeStockSubject value, or an
        // empty value when the trade stock or its warning is null.
        val orderWarning = vm.tradeStockSubject.mapOptional { tradeStock ->
            tradeStock?.orderWarning
        }
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).fillParent(true)
        container.applyStyle(null)
        container.applyClasses("mx-md")
        container.setMarginTop(DimensionUtils.dip(container.context, 10))
        container.setMarginBottom(DimensionUtils.dip(container.context, 24))

        val explanationLabel = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(explanationLabel).fillParent(true)
        explanationLabel.applyStyle(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combine(LabelStyle.size8, null)))
        explanationLabel.isHorizontalScrollBarEnabled = false
        explanationLabel.isVerticalScrollBarEnabled = false
        // The explanation text is pushed through textWithLayout on every emission of
        // vm.explanationText.
        val explanationDisposable = vm.explanationText.subscribe(explanationLabel.textWithLayout())
        DisposableExtensions.addTo(explanationDisposable, compositeDisposable)
        ViewBuilder.addView(container, explanationLabel)

        val row = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(row).fillParent(true)
        row.applyStyle(null)
        row.applyClasses("items-center")

        // The check box is built with vm.progressHolder and fixed widths passed in as style rules.
        val checkBox = CheckBoxContainer(ViewBuilder.getContext(row), vm.progressHolder, true,
                "SS_CHECK_SELECTED", "SS_CHECK_SELECTED",
                R.attr.lg_color_primary_text, R.attr.lg_color_check_box_normal,
                styleOf { setWidth(DimensionUtils.dip(it, 40)) },
                LabelStyle.size3.merge(styleOf { setWidth(DimensionUtils.dimen(it, R.dimen.lg_font_size_3)) }),
                LabelStyle.size3.merge(styleOf { setWidth(DimensionUtils.dimen(it, R.dimen.lg_font_size_3)) }))
        ViewStyler.of(checkBox).fillParent(true)
        checkBox.applyStyle(null)
        checkBox.setMarginLeft(DimensionUtils.dip(checkBox.context, 4))
        // Centers the check box vertically in the row, whatever height the wrapped warning text
        // gives it.
        checkBox.mergeStyle {
            setAlignSelf(YogaAlign.CENTER)
        }
        ViewBuilder.addView(row, checkBox)

        val warningLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(warningLabel).fillParent(true)
        warningLabel.applyStyle(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combine(LabelStyle.size8, null)))
        warningLabel.isHorizontalScrollBarEnabled = false
        warningLabel.isVerticalScrollBarEnabled = false
        // Confirmation text whose link part opens the warning's URL when tapped
        val warningDisposable = orderWarning.mapOptional { warning ->
            val confirmText = warning?.confirmText ?: return@mapOptional null
            // Both confirmText and linkText are required; if either is null the stream emits empty
            // and the subscriber sets the label text to null, clearing any earlier warning.
            val linkText = warning.linkText ?: return@mapOptional null
            SpannableString(confirmText).also {
                // Only the first occurrence of linkText is linked. For example, confirmText "Read
                // the terms and agree" with linkText "terms" gives start 9 and end 14. If linkText
                // is absent, the text is shown without a link.
                val start = confirmText.indexOf(linkText)
                if (start < 0) {
                    return@also
                }
                val end = start + linkText.length
                it.setSpan(
                        createClickSpan(warningLabel.context) {
                            // The URL is read when the span is tapped, not when it is built, and
                            // nothing happens if linkUrl is null.
                            warning.linkUrl?.let {
                                urlOpenable?.openUrl(it)
                            }
                        },
                        start, end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }.subscribe { optional ->
            warningLabel.text = optional.value
        }
        DisposableExtensions.addTo(warningDisposable, compositeDisposable)
        // Without LinkMovementMethod the TextView would not pass taps to the click span, so the
        // link would not respond.
        warningLabel.movementMethod = LinkMovementMethod.getInstance()
        // The right margin keeps the wrapped warning text clear of the row's right edge.
        warningLabel.setMarginRight(DimensionUtils.dip(warningLabel.context, 56))
        ViewBuilder.addView(row, warningLabel)
        ViewBuilder.addView(container, row)

        // Hides or shows the whole warning block, explanation included, as vm.hasOrderWarning
        // changes.
        val visibilityDisposable = vm.hasOrderWarning.subscribe(container.yogaVisibility())
        DisposableExtensions.addTo(visibilityDisposable, compositeDisposable)
        ViewBuilder.addView(this, container)
    }

    /**
     * The call order here is the on-screen order of the form sections, with the warning block
     * first.
     */
    override fun ViewManager.layoutAdditionalForm() {
        layoutOrderWarning()
        layoutOrderMarketTypePicker()
        layoutOrderConditionType()

        layoutQuantityAndPrice()
        layoutAccountType()
        layoutNisaPower()
        // The quantity row gets the quantity text derived from the current trade stock, formatted
        // with this context.
        layoutQuantityRow(vm.quantityPicker, tradeStock = vm.tradeStockSubject.orderQuantityText(context))
        layoutPriceLimit()
        layoutChartAndOrderBook()
        layoutExecutionCondition()
        layoutDurationSelect()
        layoutProtectionSubstituteType()
        layoutImportantMatters()
        layoutActions()
    }

    /**
     * The title and acceptStyle arguments are ignored; the buy entry always uses its own button
     * label and the buy button style.
     */
    override fun ViewManager.layoutFooter(title: String, acceptStyle: StyleRule?) {
        val label = context.getString(R.string.stock_order_buy_entry_button)
        layoutFooterView(label, ProjectButtonStyle.buyStyle)
    }

    override fun ViewManager.layoutExtraContent() {
        // Tapping the regulation indicator in the quick stream calls
        // presenter.showTradingRegulation.
        layoutQuickStream(vm.viewModel, vm.tradeStockSubject, vm.isRegulated, isWatchListApi = true) {
            presenter.showTradingRegulation()
        }
        layoutTradeStock(vm.tradeStockSubject)
        layoutStockOrderBuyAccountInfo(vm.buyingPowerSubject)
    }

    /**
     * Shows a right-aligned, small gray NISA buying-power label whose text comes from
     * vm.nisaPowerText and whose visibility follows vm.isNisaPowerVisible.
     */
    fun ViewManager.layoutNisaPower() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).fillParent(true)
        container.applyStyle(null)
        container.applyClasses("px-md")

        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(label).fillParent(true)
        label.applyStyle(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("text-2xs text-align-right text-dark-gray")

        val textDisposable = vm.nisaPowerText(label.context).subscribe(RxTextView.text(label))
        DisposableExtensions.addTo(textDisposable, compositeDisposable)
        val visibilityDisposable = vm.isNisaPowerVisible.subscribe(label.yogaVisibility())
        DisposableExtensions.addTo(visibilityDisposable, compositeDisposable)
        ViewBuilder.addView(container, label)
        // The space is added after the label inside the container, so it stays in place even while
        // the label itself is hidden.
        container.layoutSpace()
        ViewBuilder.addView(this, container)
    }

}
