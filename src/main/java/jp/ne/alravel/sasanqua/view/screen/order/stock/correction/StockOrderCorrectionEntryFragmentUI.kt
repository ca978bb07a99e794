/*
 * Builds the stock order correction entry screen entirely in code as a tree of yoga-laid-out
 * views, with no XML layout. Every dynamic text and every show/hide state is an Rx stream from the
 * view model subscribed into a view, and each subscription is added to disposables so they are all
 * released together. The main content is laid out top to bottom by createScrollView inside a
 * pull-to-refresh scroll container. The header shows order detail info and the footer shows the
 * submit button. User actions (pull refresh, tapping the regulation notice, opening the order
 * book) are passed straight to the presenter, and this class keeps no state of its own.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import android.view.Gravity
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.models.extensions.beforeCorrectOrderTriggerPrice
import jp.ne.alravel.sasanqua.models.extensions.executionCondition
import jp.ne.alravel.sasanqua.models.extensions.isBuy
import jp.ne.alravel.sasanqua.models.extensions.isMarginTradeType
import jp.ne.alravel.sasanqua.models.extensions.orderQuantityText
import jp.ne.alravel.sasanqua.models.extensions.rawOrderPrice
import jp.ne.alravel.sasanqua.view.components.PricePickerProvider
import jp.ne.alravel.sasanqua.view.components.PricePickerProvider.Companion.getNumberPickerTextFieldForDisplaySize
import jp.ne.alravel.sasanqua.view.components.inlineValidationTextView
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragmentUI
import jp.ne.alravel.sasanqua.view.screen.order.common.OrderDetailView
import jp.ne.alravel.sasanqua.view.screen.order.common.StockOrderDetailSource
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.core.rx.asDisposable
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.extensions.yogaWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.NumberInputPresenter
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addFormLabel
import simplex.laguna.ui.views.observableScrollView
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SegmentPresenter as SelectView
import kc.LgView
import kc.yogaNode

/**
 * View builder for the correction entry fragment: it reads streams and pickers from the view model
 * and sends user actions to the presenter. It also takes on the shared order layouts and order
 * detail header rendering through its interfaces.
 */
class StockOrderCorrectionEntryFragmentUI(
    private val vm: StockOrderCorrectionEntryViewModel,
    private val presenter: StockOrderCorrectionEntryPresenter
) : BaseOrderFragmentUI<StockOrderCorrectionEntryViewModel>(vm, presenter),
    BaseOrderComponentLayouts, OrderDetailView {

    /**
     * OrderDetailView reads order detail data through source, so the view model itself serves as
     * that data.
     */
    override val source: StockOrderDetailSource get() = vm

    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        // The button label is the fixed correction entry string drawn in the project's primary
        // button style, whatever title is passed in.
        val string = context.getString(R.string.stock_order_correction_entry_button)
        layoutFooterView(
            string,
            ProjectButtonStyle.primaryStyle
        )
    }

    override fun ViewManager.createScrollView(): ObservableScrollView {
        // The view tree is built inside out: refresh layout, then scroll view, then a content
        // column, and the parts are linked together only at the end.
        var scrollView: ObservableScrollView? = null
        val colors = listOf(LagunaR.attr.lg_color_default)
        // The content sits under a SwipeRefreshLayout so the user can pull down to reload the
        // order being corrected.
        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(this))
        yogaNode(refreshLayout).setYogaEnabled(true)
        refreshLayout.setStyleRule(null)
        // the refresh indicator is kept out of the yoga layout
        for (child in refreshLayout.childrenSequence()) {
            yogaNode(child).setIncludeInLayout(false)
        }
        val refreshContext = refreshLayout.context
        // Each theme color attribute is resolved to a concrete color and spread into the vararg
        // call; with the single entry in colors the spinner gets one color.
        refreshLayout.setColorSchemeColors(*IntArray(colors.size) { refreshContext.resolveColor(colors[it]) })
        refreshLayout.flexGrow()
        // The refresh is handed to presenter.pullRefreshAsync, and the indicator is tied to that
        // task through onRefreshWithTask.
        refreshLayout.onRefreshWithTask {
            presenter.pullRefreshAsync(this)
        }

        // The scroll view is the refresh layout's only content child, since SwipeRefreshLayout
        // drags a single target view.
        val scroll = ObservableScrollView(ViewBuilder.getContext(refreshLayout))
        yogaNode(scroll).setYogaEnabled(true)
        scroll.setStyleRule(null)
        yogaNode(scroll).setYogaEnabled(true)
        scroll.flexGrow()
        // With flexGrow, a zero base height makes the scroll view fill the space its parent has
        // left instead of growing to fit its content, and SCROLL overflow lets the longer content
        // scroll inside it.
        yogaNode(scroll).setHeight(0.0f)
        yogaNode(scroll).setOverflow(YogaOverflow.SCROLL)

        // Every section below is added to this column in call order, so moving a call moves its
        // section on screen.
        val container = LgView(ViewBuilder.getContext(scroll))
        yogaNode(container).setYogaEnabled(true)
        container.setStyleRule(null)

        layoutDescription(container)

        layoutCorrectionType(container)

        layoutValueBeforeCorrection(container)

        // Space between the pre-correction value row and the quantity area.
        container.layoutSpace(dip(container.context, 8))

        // The quantity area shows the current quantity text from the order detail and is shown or
        // hidden by orderQuantityAreaVisible.
        layoutOrderAmount(
            container,
            vm.quantityPicker,
            orderQuantityText = vm.orderDetail.orderQuantityText(container.context),
            orderAmountVisible = vm.orderQuantityAreaVisible
        )

        // The price type segment, unit price picker and limit text are all driven by
        // orderPriceAreaVisible, which also drives the order book button and both execution
        // condition rows below.
        layoutOrderPriceForm(
            container,
            orderPriceType = vm.priceTypeSelect,
            orderPrice = vm.unitPricePicker,
            orderPriceLimitText = vm.orderPriceLimitText,
            orderPriceAreaVisible = vm.orderPriceAreaVisible
        )

        // This sits right after the price form, so the old trigger price appears beneath the new
        // price inputs when beforeCorrectTriggerPriceVisible is true.
        layoutBeforeCorrectTriggerPrice(container)

        layoutOrderBookButton(container, vm.orderPriceAreaVisible)

        // The previous execution condition is placed above the new execution condition selector so
        // the old and new values can be compared.
        layoutBeforeExecConditionType(container)

        container.layoutSpace(dip(container.context, 8))

        layoutExecConditionTypeCommon(
            container,
            container.context.getString(R.string.stock_order_label_execution_condition),
            vm.execCondSelect,
            vm.orderPriceAreaVisible
        )

        // The trigger price form is shown only while triggerPriceAreaVisible is true, and its
        // wording depends on the order side from isBuy.
        layoutCorrectionTriggerPriceForm(
            container,
            triggerPrice = vm.triggerPricePicker,
            triggerPriceAreaVisible = vm.triggerPriceAreaVisible,
            labelText = container.context.getString(R.string.stock_order_label_trigger_price_two_lines),
            isBuy = vm.orderDetail.isBuy()
        )

        // A wider gap separates the order inputs from the important matters section and the rule
        // links.
        container.layoutSpace(dip(container.context, 16))

        container.layoutImportantMatters()

        // The two rule links are tied to opposite sides of the same margin flag, so exactly one is
        // visible: the stock rule for cash orders and the margin rule for margin orders.
        layoutTradeRuleLink(
            container,
            ExternalUrl.TRADE_RULE_ON_STOCK_RULE,
            vm.orderDetail.isMarginTradeType().negate()
        )

        layoutTradeRuleLink(
            container,
            ExternalUrl.TRADE_RULE_ON_MARGIN_RULE,
            vm.orderDetail.isMarginTradeType()
        )

        // Children are attached innermost first: the column into the scroll view, the scroll view
        // into the refresh layout, then the refresh layout into the receiver.
        ViewBuilder.addView(scroll, container)
        ViewBuilder.addView(refreshLayout, scroll)
        scrollView = scroll
        ViewBuilder.addView(this, refreshLayout)
        // scroll was assigned just above, so the scroll view built here is the one returned.
        return scrollView ?: observableScrollView()
    }

    override fun ViewManager.layoutHeader() {
        // Renders the order detail summary, including whether the stock is regulated; tapping the
        // regulation notice opens the trading regulation view through the presenter.
        addOrderDetailInfo(
            vm.viewModel,
            vm.orderDetail,
            vm.isRegulated,
            true,
            onTapRegulation = { presenter.showTradingRegulation() }
        )
        // The order detail name row goes below the info block.
        addOrderDetailName(vm.orderDetail)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Toolbars of other types are left as they are.
        val t = toolbar as? DefaultNavigationToolbar ?: return
        // loaded is read once, at bind time. A model that finishes loading later does not get
        // the closable toolbar from this call.
        if (vm.loaded) {
            owner.customizeToolbarForClosableModel(t)
        }
    }

    /**
     * 訂正前トリガー価格行のレイアウト
     */
    private fun layoutBeforeCorrectTriggerPrice(ui: ViewManager) {
        // The row is right-aligned with a medium right margin, like the other pre-correction rows,
        // so old values line up under the inputs.
        val horizontalView = FlexRowView(ViewBuilder.getContext(ui))
        yogaNode(horizontalView).setYogaEnabled(true)
        horizontalView.setStyleRule(null)
        horizontalView.applyStyleClasses("justify-end mr-md")

        // The same label rule is rebuilt for each text view on this screen instead of being
        // shared.
        val labelRule = combineStyleRules(
            LabelStyle.normalLabel,
            LabelStyle.defaultFontSize,
            LabelStyle.defaultTextColor,
            combineStyleRules(LabelStyle.size8, null)
        )
        val textView = AppCompatTextView(ViewBuilder.getContext(horizontalView))
        yogaNode(textView).setYogaEnabled(true)
        textView.setStyleRule(labelRule)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.applyStyleClasses("ml-md")
        // The top margin of 4 is given as is, unlike the dip-converted margins elsewhere in this
        // file.
        textView.mergeStyle {
            yogaMarginTop = 4
            textColorAttr = R.attr.lg_color_dark_gray
        }
        // The text follows the pre-correction trigger price stream. The subscription is released
        // with disposables.
        vm.orderDetail.beforeCorrectOrderTriggerPrice(textView.context).subscribe(textView.textWithLayout()).addTo(disposables)
        ViewBuilder.addView(horizontalView, textView)
        ViewBuilder.addView(ui, horizontalView)

        // The whole row, not just the text, is removed from layout when
        // beforeCorrectTriggerPriceVisible is false.
        vm.beforeCorrectTriggerPriceVisible.subscribe(horizontalView.yogaVisibility()).addTo(disposables)
    }

    /**
     * 訂正前執行条件行のレイアウト
     */
    private fun layoutBeforeExecConditionType(ui: ViewManager) {
        // A two-part row showing a fixed pre-correction caption followed by the order's current
        // execution condition.
        val horizontalView = FlexRowView(ViewBuilder.getContext(ui))
        yogaNode(horizontalView).setYogaEnabled(true)
        horizontalView.setStyleRule(null)
        horizontalView.applyStyleClasses("justify-end mr-md")
        // The same caption string is used by the pre-correction value row.
        val beforeCorrectText = horizontalView.context.getString(R.string.stock_order_correct_entry_before_correct)

        val labelRule = combineStyleRules(
            LabelStyle.normalLabel,
            LabelStyle.defaultFontSize,
            LabelStyle.defaultTextColor,
            combineStyleRules(LabelStyle.size8, null)
        )
        val labelView = AppCompatTextView(ViewBuilder.getContext(horizontalView))
        yogaNode(labelView).setYogaEnabled(true)
        labelView.setStyleRule(labelRule)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.text = beforeCorrectText
        labelView.mergeStyle {
            textColorAttr = R.attr.lg_color_dark_gray
        }
        ViewBuilder.addView(horizontalView, labelView)

        // The value view repeats the label's rule but adds a left margin so it stands apart from
        // the caption.
        val valueRule = combineStyleRules(
            LabelStyle.normalLabel,
            LabelStyle.defaultFontSize,
            LabelStyle.defaultTextColor,
            combineStyleRules(LabelStyle.size8, null)
        )
        val valueView = AppCompatTextView(ViewBuilder.getContext(horizontalView))
        yogaNode(valueView).setYogaEnabled(true)
        valueView.setStyleRule(valueRule)
        valueView.isHorizontalScrollBarEnabled = false
        valueView.isVerticalScrollBarEnabled = false
        valueView.applyStyleClasses("ml-md")
        valueView.mergeStyle {
            textColorAttr = R.attr.lg_color_dark_gray
        }
        // The execution condition text comes from the order detail as a stream, so it updates if
        // the order detail changes.
        vm.orderDetail.executionCondition(valueView.context).subscribe(valueView.textWithLayout()).addTo(disposables)
        ViewBuilder.addView(horizontalView, valueView)
        ViewBuilder.addView(ui, horizontalView)

        // Visibility follows orderPriceAreaVisible, so the old execution condition is hidden
        // exactly when the price inputs and condition selector are hidden.
        vm.orderPriceAreaVisible.subscribe(horizontalView.yogaVisibility()).addTo(disposables)
    }

    private fun layoutValueBeforeCorrection(ui: ViewManager) {
        // A right-aligned caption plus value row showing the value before correction; no
        // visibility stream is bound, so it is always shown.
        val view = FlexRowView(ViewBuilder.getContext(ui))
        yogaNode(view).setYogaEnabled(true)
        view.setStyleRule(null)
        view.applyStyleClasses("justify-end mr-md")
        val beforeCorrectText = view.context.getString(R.string.stock_order_correct_entry_before_correct)

        val labelRule = combineStyleRules(
            LabelStyle.normalLabel,
            LabelStyle.defaultFontSize,
            LabelStyle.defaultTextColor,
            combineStyleRules(LabelStyle.size8, null)
        )
        // The caption is static text set once; only the value view beside it is bound to a stream.
        val labelView = AppCompatTextView(ViewBuilder.getContext(view))
        yogaNode(labelView).setYogaEnabled(true)
        labelView.setStyleRule(labelRule)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.text = beforeCorrectText
        labelView.mergeStyle {
            textColorAttr = R.attr.lg_color_dark_gray
        }
        ViewBuilder.addView(view, labelView)

        val valueRule = combineStyleRules(
            LabelStyle.normalLabel,
            LabelStyle.defaultFontSize,
            LabelStyle.defaultTextColor,
            combineStyleRules(LabelStyle.size8, null)
        )
        // The value view gets a left margin to separate it from the caption.
        val valueView = AppCompatTextView(ViewBuilder.getContext(view))
        yogaNode(valueView).setYogaEnabled(true)
        valueView.setStyleRule(valueRule)
        valueView.isHorizontalScrollBarEnabled = false
        valueView.isVerticalScrollBarEnabled = false
        valueView.applyStyleClasses("ml-md")
        valueView.mergeStyle {
            textColorAttr = R.attr.lg_color_dark_gray
        }
        // The value text follows valueBeforeCorrection for as long as disposables is alive.
        vm.valueBeforeCorrection.subscribe(valueView.textWithLayout()).addTo(disposables)
        ViewBuilder.addView(view, valueView)
        ViewBuilder.addView(ui, view)
    }

    private fun layoutCorrectionTriggerPriceForm(
        ui: ViewManager,
        triggerPrice: NumberInputPresenter,
        triggerPriceAreaVisible: Observable<Boolean>,
        labelText: String,
        isBuy: Observable<Boolean>
    ) {
        // Every child built in this block goes inside a single form row, so hiding the row at the
        // end hides the whole trigger price form.
        val view = ui.layoutFormRow(labelText) {
            // A caption above the picker tells the user the trigger is set relative to the current
            // price.
            val fromCurrentPriceText = context.getString(R.string.stock_order_label_trigger_price_from_current_price)
            val labelRule = combineStyleRules(
                LabelStyle.normalLabel,
                LabelStyle.defaultFontSize,
                LabelStyle.defaultTextColor,
                combineStyleRules(LabelStyle.size8, null)
            )
            val labelView = AppCompatTextView(ViewBuilder.getContext(this))
            yogaNode(labelView).setYogaEnabled(true)
            labelView.setStyleRule(labelRule)
            labelView.isHorizontalScrollBarEnabled = false
            labelView.isVerticalScrollBarEnabled = false
            labelView.text = fromCurrentPriceText
            labelView.mergeStyle {
                yogaGravity = Gravity.START
                yogaMarginBottom = dip(it, 10)
            }
            ViewBuilder.addView(this, labelView)

            // The field name "triggerPrice" must match the fieldName given to
            // inlineValidationTextView below, so validation messages for this picker show in this
            // row.
            layoutPricePicker(
                this,
                triggerPrice,
                "triggerPrice",
                createBooleanSubject(true),
                context.getNumberPickerTextFieldForDisplaySize()
            )

            // if isBuy: 価格以上 else 価格以下 でのトリガー
            val descriptionRule = combineStyleRules(
                LabelStyle.normalLabel,
                LabelStyle.defaultFontSize,
                LabelStyle.defaultTextColor,
                combineStyleRules(LabelStyle.size8, null)
            )
            val descriptionView = AppCompatTextView(ViewBuilder.getContext(this))
            yogaNode(descriptionView).setYogaEnabled(true)
            descriptionView.setStyleRule(descriptionRule)
            descriptionView.isHorizontalScrollBarEnabled = false
            descriptionView.isVerticalScrollBarEnabled = false
            descriptionView.mergeStyle {
                yogaGravity = Gravity.END
            }
            // Both texts fill the same format string: the upper word for a buy trigger and the
            // lower word for a sell trigger.
            val upperText = descriptionView.context.getString(
                R.string.stock_order_label_trigger_price_short_description,
                descriptionView.context.getString(R.string.stock_order_label_trigger_price_upper)
            )
            val lowerText = descriptionView.context.getString(
                R.string.stock_order_label_trigger_price_short_description,
                descriptionView.context.getString(R.string.stock_order_label_trigger_price_lower)
            )
            // boolFormat maps each isBuy value to a text: true gives upperText and false gives
            // lowerText, so the description follows the order side.
            isBuy.boolFormat(upperText, lowerText).subscribe(descriptionView.textWithLayout()).addTo(disposables)
            ViewBuilder.addView(this, descriptionView)

            // 8 is passed without dip conversion here, unlike the spacers in createScrollView.
            layoutSpace(8)

            // A right-aligned row below the picker shows a unit price caption and the order's
            // current raw order price for reference.
            val priceRow = FlexRowView(ViewBuilder.getContext(this))
            yogaNode(priceRow).setYogaEnabled(true)
            priceRow.setStyleRule(null)
            priceRow.applyStyleClasses("justify-end")
            val unitPriceText = priceRow.context.getString(R.string.stock_order_correct_entry_unit_price)

            val unitPriceRule = combineStyleRules(
                LabelStyle.normalLabel,
                LabelStyle.defaultFontSize,
                LabelStyle.defaultTextColor,
                combineStyleRules(LabelStyle.size8, null)
            )
            val unitPriceView = AppCompatTextView(ViewBuilder.getContext(priceRow))
            yogaNode(unitPriceView).setYogaEnabled(true)
            unitPriceView.setStyleRule(unitPriceRule)
            unitPriceView.isHorizontalScrollBarEnabled = false
            unitPriceView.isVerticalScrollBarEnabled = false
            unitPriceView.text = unitPriceText
            unitPriceView.mergeStyle {
                textColorAttr = R.attr.lg_color_dark_gray
            }
            ViewBuilder.addView(priceRow, unitPriceView)

            val rawPriceRule = combineStyleRules(
                LabelStyle.normalLabel,
                LabelStyle.defaultFontSize,
                LabelStyle.defaultTextColor,
                combineStyleRules(LabelStyle.size8, null)
            )
            val rawPriceView = AppCompatTextView(ViewBuilder.getContext(priceRow))
            yogaNode(rawPriceView).setYogaEnabled(true)
            rawPriceView.setStyleRule(rawPriceRule)
            rawPriceView.isHorizontalScrollBarEnabled = false
            rawPriceView.isVerticalScrollBarEnabled = false
            rawPriceView.applyStyleClasses("ml-md")
            rawPriceView.mergeStyle {
                textColorAttr = R.attr.lg_color_dark_gray
            }
            // The raw order price comes from the order detail stream and updates with it.
            vm.orderDetail.rawOrderPrice(rawPriceView.context).subscribe(rawPriceView.textWithLayout()).addTo(disposables)
            ViewBuilder.addView(priceRow, rawPriceView)
            ViewBuilder.addView(this, priceRow)

            // Shows validator errors for the "triggerPrice" field directly under the form and
            // releases its subscription through disposables.
            inlineValidationTextView(
                validator = vm.validator,
                fieldName = "triggerPrice",
                disposable = disposables
            )
        }
        // Bound after the row is built; the whole trigger price form follows
        // triggerPriceAreaVisible.
        triggerPriceAreaVisible.subscribe(view.yogaVisibility()).addTo(disposables)
    }

    private fun layoutCorrectionType(ui: ViewManager) {
        // A title label styled like the other order section titles and fitted to the top edge,
        // since this is the first form section under the description.
        val string = context.getString(R.string.stock_order_label_correction_type)
        ui.addFormLabel(string,
            titleContainerStyle = OrderViewStyle.titleContainerStyle,
            titleLabelStyle = OrderViewStyle.titleLabelStyle,
            isFitTop = true)
        // The builder block must return the select view it creates, so the lambda ends with
        // selectView.
        ui.layoutWithSingleSelectItem(
            vm.displayTypeSelect
        ) {
            val model = vm.displayTypeSelect
            // A segmented control bound to displayTypeSelect lets the user choose the correction
            // type.
            val selectView = SelectView(ViewBuilder.getContext(this), SegmentUI(model))
            yogaNode(selectView).setYogaEnabled(true)
            selectView.setStyleRule(null)
            // Margins are converted from dip through the view passed as it, so spacing scales with
            // screen density.
            selectView.mergeStyle {
                yogaMarginTop = dip(it, 10)
                yogaMarginBottom = dip(it, 25)
                yogaMarginLeft = dip(it, 16)
                yogaMarginRight = dip(it, 16)
            }
            ViewBuilder.addView(this, selectView)
            selectView
        }
    }

    private fun layoutDescription(ui: ViewManager) {
        // Static explanatory message at the top of the scroll content; it has no stream binding.
        val string = context.getString(R.string.stock_order_correction_message)
        val labelRule = combineStyleRules(
            LabelStyle.normalLabel,
            LabelStyle.defaultFontSize,
            LabelStyle.defaultTextColor,
            combineStyleRules(LabelStyle.size8, null)
        )
        val textView = AppCompatTextView(ViewBuilder.getContext(ui))
        yogaNode(textView).setYogaEnabled(true)
        textView.setStyleRule(labelRule)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.text = string
        // Horizontal margins of 16dip match the segment control below, so the two line up.
        textView.mergeStyle {
            yogaMarginTop = dip(it, 10)
            yogaMarginBottom = dip(it, 15)
            yogaMarginLeft = dip(it, 16)
            yogaMarginRight = dip(it, 16)
        }
        ViewBuilder.addView(ui, textView)
    }

    private fun layoutOrderBookButton(ui: ViewManager, orderPriceAreaVisible: Observable<Boolean>) {
        // A row with a fixed 100dip spacer on the left; the order book button grows to fill the
        // rest of the width.
        val view = FlexRowView(ViewBuilder.getContext(ui))
        yogaNode(view).setYogaEnabled(true)
        view.setStyleRule(null)
        view.applyStyleClasses("mx-md mt-md pb-lg")

        val spacer = LgView(ViewBuilder.getContext(view))
        yogaNode(spacer).setYogaEnabled(true)
        spacer.setStyleRule(null)
        spacer.yogaWidth(dip(spacer.context, 100))
        ViewBuilder.addView(view, spacer)

        val buttonRule = ProjectButtonStyle.chartAndOrderBookStyle
        // The button style is built from the base and text button rules plus the project's chart
        // and order book style.
        val button = Button(ViewBuilder.getContext(view))
        yogaNode(button).setYogaEnabled(true)
        button.setStyleRule(null)
        // Padding is cleared before the rule is applied, so only the style sets the button's inner
        // spacing.
        button.setPadding(0, 0, 0, 0)
        button.applyRule(combineStyleRules(ButtonStyle.baseButton, ButtonStyle.textButton, buttonRule))
        // Clearing the transformation method keeps the label text as written instead of the Button
        // default all-caps.
        button.transformationMethod = null
        button.setText(R.string.stock_detail_order_book_display)
        // A corner radius of 16dip on a 32dip-high button (half of 32) gives fully rounded ends;
        // elevation 0 removes the default button shadow.
        button.mergeStyle {
            height = dip(it, 32)
            cornerRadius = dip(it, 16).toFloat()
            flexGrow = 1.0f
            elevation = 0.0f
        }
        // setExclusiveOnClick is used for the tap that opens the order book modal through the
        // presenter.
        button.setExclusiveOnClick {
            presenter.showOrderBookModal()
        }
        ViewBuilder.addView(view, button)

        // Visibility follows orderPriceAreaVisible, so the order book button shows only together
        // with the price inputs.
        orderPriceAreaVisible.subscribe(view.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(ui, view)
    }
}
