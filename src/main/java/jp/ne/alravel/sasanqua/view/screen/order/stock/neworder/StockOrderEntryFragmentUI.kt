/*
 * Builds the shared rows of the stock order entry form by constructing views directly and
 * attaching each one to its parent ViewManager. Each row follows the same steps: create a view,
 * enable ViewStyler, initialise its style, wire Rx streams or presenter callbacks, then add it to
 * the parent. createScrollView is the root: it wraps a pull-to-refresh layout around a scrolling
 * column, and the abstract layoutAdditionalForm fills that column by calling the row builders in
 * the order a subclass chooses. Stream subscriptions go into compositeDisposable. Rows that need
 * the fragment owner add nothing when fragmentUi is null.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder

import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.internals.AnkoInternals
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.extensions.rx.formatWithComma
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.createSmallPickerButton
import android.content.Context
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragmentUI
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.ExpirationSelectViewModel
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.ExpirationSelectDate
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.latest
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.observeOnUi
import simplex.laguna.core.rx.renew
import simplex.laguna.core.rx.shared
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.allChildren
import simplex.laguna.ui.extensions.flexFill
import simplex.laguna.ui.extensions.flexWeight
import simplex.laguna.ui.extensions.horizontalPadding
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColorAttr
import simplex.laguna.ui.extensions.setAutoShrink
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.startMargin
import simplex.laguna.ui.style.StyleTheme as Theme
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.NumberUnitLabelStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.NumberUnitLabelView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgPicker
import simplex.laguna.ui.views.observableScrollView
import simplex.laguna.ui.views.resourceLabel
import simplex.laguna.ui.views.textLabel
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.bindPickerDialog
import simplex.laguna.ui.views.select.rxPickerButtonEnable
import simplex.laguna.ui.views.select.SegmentUI
import com.jakewharton.rxbinding2.widget.RxTextView
import org.jetbrains.anko.DimensionUtils
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import app.mapping.enums.isBuy
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.NumberInputPresenter
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.extensions.applyTextStyle
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setPaddingRight
import simplex.laguna.ui.style.applyClass
import simplex.laguna.ui.style.mergeRules
import kc.LgView

/**
 * Base of New order Fragment UI.
 */
abstract class StockOrderEntryFragmentUI<VM : StockOrderEntryViewModel>(private val vm: VM,
                                                                        open val presenter: StockOrderEntryPresenter) :
        BaseOrderFragmentUI<VM>(vm, presenter), BaseOrderComponentLayouts {

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // A toolbar of any other type returns here, so it gets neither the close button nor the
        // side-specific colouring below.
        val defaultNavigationToolbar = toolbar as? DefaultNavigationToolbar ?: return

        // The close button is shown only when the entry was opened as a modal, not pushed.
        if (!vm.viewParam.isNavigate) {
            owner.customizeToolbarForClosableModel(defaultNavigationToolbar)
        }

        // Colours the toolbar for the order's side.
        applyOrderViewToolbar(defaultNavigationToolbar, vm.viewType)
    }

    /** 口座区分 */
    open fun ViewManager.layoutAccountType(withBorder: Boolean = true) {
        val title = context.getString(R.string.stock_order_label_account_type)
        // The title and the segment share a single row because of titleContainerStyleOneRow;
        // withBorder is passed through, so callers can drop the separator line.
        layoutFormRow(title, withBorder, titleContainerRule = OrderViewStyle.titleContainerStyleOneRow) {
            layoutWithSingleSelectItem(vm.accountType) {
                val model = vm.accountType
                // The lambda's last expression, the segment, is its result, and the same pattern
                // repeats for every segment row in this class.
                val segment = SegmentPresenter(AnkoInternals.getContext(this), SegmentUI(model))
                ViewStyler.of(segment).setEnabled(true)
                segment.initStyle(null)
                AnkoInternals.addView(this, segment)
                segment
            }
        }
    }

    /**
     * 銘柄詳細チャートと板ボタンを配置
     */
    fun ViewManager.layoutChartAndOrderBook() {
        // The outer row holds a spacer with weight 1 and a button row with weight 5. The buttons
        // therefore get 5/6 of the width left after the md margins, and the spacer keeps the first
        // 1/6 empty.
        val row = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(row).setEnabled(true)
        row.initStyle(null)
        row.applyClassNames("mx-md pb-lg flex-grow")

        val spacer = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.initStyle(null)
        spacer.flexWeight(1.0f)
        AnkoInternals.addView(row, spacer)

        val buttonRow = FlexRowView(AnkoInternals.getContext(row))
        ViewStyler.of(buttonRow).setEnabled(true)
        buttonRow.initStyle(null)
        // Both buttons use flexGrow 1 with flexBasis 0, so they split this row evenly. For
        // example, 300px of row width becomes two 150px buttons, minus the md right margin on the
        // chart button.
        buttonRow.flexWeight(5.0f)

        val chartButtonRule = ProjectButtonStyle.chartAndOrderBookStyle
        val chartButton = Button(AnkoInternals.getContext(buttonRow))
        ViewStyler.of(chartButton).setEnabled(true)
        chartButton.initStyle(null)
        chartButton.setPadding(0, 0, 0, 0)
        chartButton.applyStyle(combineStyleRules(ButtonStyle.base, ButtonStyle.outline, chartButtonRule))
        // A null transformation method stops the Button's default all-caps transform, so the
        // string resource is shown exactly as written.
        chartButton.transformationMethod = null
        chartButton.setText(R.string.stock_order_label_display_chart)
        chartButton.applyClassNames("mr-md")
        // A radius of 16dp on a button 32dp high is half its height, which makes the ends fully
        // rounded.
        chartButton.mergeStyle { styleContext ->
            height = DimensionUtils.dip(styleContext, 32)
            borderRadius = DimensionUtils.dip(styleContext, 16).toFloat()
            flexGrow = 1.0f
            flexBasis = 0.0f
        }
        // This only forwards to the presenter; the navigation itself happens there.
        chartButton.onExclusiveClick {
            presenter.showChart()
        }
        AnkoInternals.addView(buttonRow, chartButton)

        val orderBookButtonRule = ProjectButtonStyle.chartAndOrderBookStyle
        val orderBookButton = Button(AnkoInternals.getContext(buttonRow))
        ViewStyler.of(orderBookButton).setEnabled(true)
        orderBookButton.initStyle(null)
        orderBookButton.setPadding(0, 0, 0, 0)
        orderBookButton.applyStyle(combineStyleRules(ButtonStyle.base, ButtonStyle.outline, orderBookButtonRule))
        orderBookButton.transformationMethod = null
        orderBookButton.setText(R.string.stock_detail_order_book_display)
        // This has the same sizing as the chart button but no mr-md class, so the gap between the
        // two buttons comes only from the chart button's margin.
        orderBookButton.mergeStyle { styleContext ->
            height = DimensionUtils.dip(styleContext, 32)
            borderRadius = DimensionUtils.dip(styleContext, 16).toFloat()
            flexGrow = 1.0f
            flexBasis = 0.0f
        }
        orderBookButton.onExclusiveClick {
            presenter.showOrderBook()
        }
        AnkoInternals.addView(buttonRow, orderBookButton)

        // The button row is attached only after both buttons are in it, and the outer row is
        // attached to the parent last.
        AnkoInternals.addView(row, buttonRow)
        AnkoInternals.addView(this, row)
    }

    /** 執行条件 */
    fun ViewManager.layoutExecutionCondition() {
        val title = context.getString(R.string.stock_order_label_execution_condition)
        // All layout work is delegated to the shared base helper, with the execution-condition
        // title and the execConditionType selection.
        layoutExecConditionTypeCommon(this, title, vm.execConditionType)
    }

    /**
     * 有効期限
     * @param externalUrl 説明ページURL
     */
    fun ViewManager.layoutExpirationType(externalUrl: ExternalUrl = ExternalUrl.EXPIRE_ON_STOCK_RULE) {
        val title = context.getString(R.string.stock_order_label_expired)
        layoutExpirationTypeCommon(title, vm.expDateSelect, externalUrl)
    }

    private fun ViewManager.layoutExpirationTypeCommon(title: String, selectVm: ExpirationSelectViewModel,
                                                       externalUrl: ExternalUrl) {
        // Without a fragment UI context there is no owner for the help link or the picker dialog,
        // so the whole row is skipped and nothing is added to the parent.
        val uiContext = fragmentUi ?: return

        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.initStyle(null)

        val row = FlexRowView(AnkoInternals.getContext(container))
        ViewStyler.of(row).setEnabled(true)
        row.initStyle(null)
        row.applyClassNames("pr-md")

        val titleContainerRule = OrderViewStyle.titleContainerStyle
        val titleRow = FlexRowView(AnkoInternals.getContext(row))
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.initStyle(titleContainerRule)
        titleRow.applyClassNames("items-center")
        // Horizontal padding is set to zero here; the row's pr-md class supplies the right-hand
        // inset instead.
        titleRow.horizontalPadding(DimensionUtils.dip(titleRow.context, 0))
        titleRow.textLabel(title, OrderViewStyle.titleLabelStyle)
        // The tapped help icon opens the externalUrl given by the caller. By default this is
        // ExternalUrl.EXPIRE_ON_STOCK_RULE, passed in from layoutExpirationType.
        titleRow.helpIcon {
            uiContext.owner.createUrlOpener().openExternalUrl(externalUrl)
        }
        AnkoInternals.addView(row, titleRow)

        val pickerColumn = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(pickerColumn).setEnabled(true)
        pickerColumn.initStyle(null)
        // flexFill together with flexShrink 1 lets the picker column take the width the title
        // leaves over, and shrink when that space is tight.
        pickerColumn.flexFill()
        pickerColumn.mergeStyle {
            flexShrink = 1.0f
        }
        // The 16dp start margin separates the picker from the help icon in the title block.
        pickerColumn.startMargin(DimensionUtils.dip(pickerColumn.context, 16))
        pickerColumn.layoutWithSingleSelectItem(selectVm) {
            lgPicker(selectVm, { ctx: Context -> ctx.createSmallPickerButton<ExpirationSelectDate>() }) {
                // The explicit outer qualifier reaches the class's own property from inside the
                // picker builder lambda. The subscription makes the picker's enabled state follow
                // execConditionEnabled on every emission.
                val disposable = this@StockOrderEntryFragmentUI.vm.execConditionEnabled
                        .subscribe(rxPickerButtonEnable())
                // The subscription is added to compositeDisposable so it is disposed together with
                // the fragment's other bindings.
                disposable.addTo(compositeDisposable)
                // The id must be set before bindPickerDialog, because that call receives this id.
                id = R.id.stock_order_entry_expiration_type_picker
                bindPickerDialog(uiContext.owner, id)
            }
        }
        AnkoInternals.addView(row, pickerColumn)

        AnkoInternals.addView(container, row)
        // The spacer is added inside the container below the row, so the gap belongs to this block
        // rather than to the next row.
        container.layoutSpace()
        AnkoInternals.addView(this, container)
    }

    /** 注文条件 */
    open fun ViewManager.layoutOrderConditionType() {
        val title = context.getString(R.string.stock_order_label_order_condition_type)
        layoutFormRow(title, titleContainerRule = OrderViewStyle.titleContainerStyleOneRow) {
            layoutWithSingleSelectItem(vm.conditionTypeSelect) {
                val model = vm.conditionTypeSelect
                val segment = SegmentPresenter(AnkoInternals.getContext(this), SegmentUI(model))
                ViewStyler.of(segment).setEnabled(true)
                segment.initStyle(null)
                AnkoInternals.addView(this, segment)
                segment
            }
        }
    }

    /** 注文市場種別 */
    open fun ViewManager.layoutOrderMarketTypePicker() {
        // Like the expiration row, this row adds nothing when fragmentUi is null, because the
        // picker dialog needs the owner.
        val uiContext = fragmentUi ?: return
        val title = context.getString(R.string.stock_order_label_order_market_type)
        layoutFormRow(title, titleContainerRule = OrderViewStyle.titleContainerStyleOneRow) {
            layoutWithSingleSelectItem(vm.orderMarketTypePicker) {
                // The picker button is typed to ExchangeType, matching the values held by
                // orderMarketTypePicker.
                lgPicker(vm.orderMarketTypePicker, { ctx: Context -> ctx.createSmallPickerButton<ExchangeType>() }) {
                    id = R.id.stock_order_market_type_picker
                    bindPickerDialog(uiContext.owner, id)
                }
            }
        }
    }

    /** Layout for order price fields. */
    fun ViewManager.layoutOrderPriceForm(title: String? = null) {
        // Forwards to the base helper with the price type segment, the price unit picker and the
        // limit price text. A null title is passed through unchanged.
        layoutOrderPriceForm(this, title, vm.priceTypeSelect, vm.priceUnitPicker, vm.orderPriceLimitText)
    }

    /** 保護・代用区分（銘柄が担保区分を表示する場合のみ） */
    open fun ViewManager.layoutProtectionSubstituteType() {
        // This is read once while the layout is built; a later change to tradeStock does not add
        // or remove the row.
        val tradeStock = vm.viewParam.tradeStock
        if (tradeStock != null) {
            // A displayCollateralType of null counts the same as false, so the row appears only
            // when the flag is exactly true.
            if (tradeStock.displayCollateralType == true) {
                val title = context.getString(R.string.stock_order_label_protect_substitute_type)
                layoutFormRow(title, titleContainerRule = OrderViewStyle.titleContainerStyleOneRow) {
                    layoutWithSingleSelectItem(vm.deliverySelect) {
                        val model = vm.deliverySelect
                        val segment = SegmentPresenter(AnkoInternals.getContext(this), SegmentUI(model))
                        ViewStyler.of(segment).setEnabled(true)
                        segment.initStyle(null)
                        AnkoInternals.addView(this, segment)
                        segment
                    }
                }
            }
        }
    }

    /** 買付余力の表示欄 */
    open fun ViewManager.layoutStockOrderBuyAccountInfo(buyingTradingPower: Observable<RxOptional<BuyingPowerResult>>) {
        // This is a fixed 48dp bar with vertically centred content on the theme's secondary
        // background colour.
        val container = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.initStyle(null)
        container.mergeStyle { styleContext ->
            height = DimensionUtils.dip(styleContext, 48)
            alignItems = YogaAlign.CENTER
            backgroundColor = Theme.from(styleContext).colors.background.secondary
        }

        val column = ColumnView(AnkoInternals.getContext(container))
        ViewStyler.of(column).setEnabled(true)
        column.initStyle(null)

        val row = FlexRowView(AnkoInternals.getContext(column))
        ViewStyler.of(row).setEnabled(true)
        row.initStyle(null)
        row.applyClassNames("px-md items-center")
        row.resourceLabel(R.string.stock_order_buy_entry_margin)

        val yenUnit = row.context.getString(R.string.unit_yen)
        val baseLabelRule = LabelStyle.normal
        // The number uses the large label rule merged over the normal one; the yen unit beside it
        // keeps the default unit rule.
        val numberRule = LabelStyle.large.merge(baseLabelRule)
        val unitRule = NumberUnitLabelStyle.Unit.defaultRule.merge(null)
        val amountLabel = NumberUnitLabelView(AnkoInternals.getContext(row), yenUnit, numberRule, unitRule)
        ViewStyler.of(amountLabel).setEnabled(true)
        amountLabel.initStyle(null)
        amountLabel.flexFill()
        // Auto-shrink lets a long amount fit the flex-filled width instead of being clipped.
        amountLabel.numberLabel.setAutoShrink(true)
        // Each emission maps the optional BuyingPowerResult to its purchasableAmount, passes it
        // through formatWithComma, moves it onto the UI thread, and writes the result into the
        // number label as text.
        val disposable = buyingTradingPower.mapOptional { it?.purchasableAmount }
                .formatWithComma()
                .observeOnUi()
                .subscribe(RxTextView.text(amountLabel.numberLabel))
        disposable.addTo(compositeDisposable)
        AnkoInternals.addView(row, amountLabel)

        // The deposit link appears only on the buy side, and this is decided once from viewType at
        // layout time.
        if (vm.viewType.isBuy()) {
            val depositLink = MaskedRippleFrameLayout(AnkoInternals.getContext(row))
            ViewStyler.of(depositLink).setEnabled(true)
            depositLink.initStyle(null)
            depositLink.applyClassNames("flex-row")

            // The label and the chevron combine the same normal, link and small rules, so they
            // look like one link.
            val depositRule = combineStyleRules(LabelStyle.normal, LabelStyle.link, LabelStyle.small, null)
            val depositLabel = AppCompatTextView(AnkoInternals.getContext(depositLink))
            ViewStyler.of(depositLabel).setEnabled(true)
            depositLabel.initStyle(depositRule)
            depositLabel.isHorizontalScrollBarEnabled = false
            depositLabel.isVerticalScrollBarEnabled = false
            depositLabel.setText(R.string.stock_order_buy_entry_deposit)
            // The ml-lg class separates the link text from the amount to its left.
            depositLabel.applyClassNames("text-2xs text-primary ml-lg")
            AnkoInternals.addView(depositLink, depositLabel)

            val chevronRule = combineStyleRules(LabelStyle.normal, LabelStyle.link, LabelStyle.small, null)
            val chevronLabel = AppCompatTextView(AnkoInternals.getContext(depositLink))
            ViewStyler.of(chevronLabel).setEnabled(true)
            chevronLabel.initStyle(chevronRule)
            chevronLabel.isHorizontalScrollBarEnabled = false
            chevronLabel.isVerticalScrollBarEnabled = false
            chevronLabel.applyClassNames("text-primary ml-xs")
            AnkoInternals.addView(depositLink, chevronLabel)
            // The glyph is given as an icon token in braces, which setIconicsText resolves into an
            // icon.
            chevronLabel.setIconicsText(StringBuilder().append('{').append("SS_CHEVRON").append('}').toString())

            // The click handler is on the ripple container, so tapping either the text or the
            // chevron triggers it.
            depositLink.onExclusiveClick {
                presenter.openDepositWithdrawal()
            }
            AnkoInternals.addView(row, depositLink)
        }

        AnkoInternals.addView(column, row)
        AnkoInternals.addView(container, column)
        AnkoInternals.addView(this, container)
    }

    /** 数量 */
    fun ViewManager.layoutQuantityRow(picker: NumberInputPresenter, tradeStock: Observable<String>) {
        // The caller supplies both the number input presenter and the trade stock stream; this
        // method adds nothing of its own.
        layoutOrderAmount(this, picker, tradeStock)
    }

    /** 単価 */
    fun ViewManager.layoutQuantityAndPrice() = layoutOrderPriceForm()

    /** トリガー価格 */
    fun ViewManager.layoutPriceLimit() = layoutTriggerPriceForm(
        this,
        vm.triggerPricePicker,
        vm.triggerPriceAreaVisible,
        context.getString(R.string.stock_order_label_trigger_price),
        createBooleanSubject(vm.viewType.isBuy())
    )

    /** 有効期限 */
    fun ViewManager.layoutDurationSelect() = layoutExpirationType()

    /** 取引ルール */
    fun ViewManager.layoutActions() = layoutTradeRuleLink(this)

    /**
     * Returns the inner ObservableScrollView, while the view actually added to the parent is the
     * SwipeRefreshLayout that wraps it.
     */
    override fun ViewManager.createScrollView(): ObservableScrollView {
        var scrollView: ObservableScrollView? = null
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)

        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this))
        ViewStyler.of(swipeRefreshLayout).setEnabled(true)
        swipeRefreshLayout.initStyle(null)
        // This loop covers only the children the SwipeRefreshLayout already holds after
        // construction. It runs before the scroll view is added, so the scroll view's styler stays
        // enabled.
        for (child in swipeRefreshLayout.allChildren()) {
            ViewStyler.of(child).setEnabled(false)
        }
        val swipeContext = swipeRefreshLayout.context
        // Each colour attribute is resolved against the layout's own context. With a single
        // attribute in the list, the refresh spinner gets exactly one colour.
        val colors = IntArray(colorAttrs.size)
        for (i in 0 until colorAttrs.size) {
            colors[i] = swipeContext.resolveColorAttr(colorAttrs[i])
        }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.flexFill()
        // On pull, the presenter's refresh runs with the latest value of tradeStockSubject.
        swipeRefreshLayout.onRefreshWithTask {
            presenter.pullRefreshAsync(this, vm.tradeStockSubject.latest().value)
        }

        val scroll = ObservableScrollView(AnkoInternals.getContext(swipeRefreshLayout))
        ViewStyler.of(scroll).setEnabled(true)
        scroll.initStyle(null)
        ViewStyler.of(scroll).setEnabled(true)
        scroll.flexFill()
        // A zero height combined with flexFill lets flex layout decide the scroll view's height.
        // SCROLL overflow keeps content taller than that height scrollable.
        ViewStyler.of(scroll).setHeight(0.0f)
        ViewStyler.of(scroll).setOverflow(YogaOverflow.SCROLL)

        val column = LgView(AnkoInternals.getContext(scroll))
        ViewStyler.of(column).setEnabled(true)
        column.initStyle(null)
        // The subclass's form is placed between a top spacer and a 12dp bottom spacer. The top
        // value is passed as a plain 16, while the bottom value is converted from dip.
        column.layoutSpace(16)
        column.layoutAdditionalForm()
        column.layoutSpace(DimensionUtils.dip(column.context, 12))
        AnkoInternals.addView(scroll, column)

        AnkoInternals.addView(swipeRefreshLayout, scroll)
        // scrollView is assigned the inner scroll view before the refresh layout is attached, and
        // that inner view is what gets returned.
        scrollView = scroll
        AnkoInternals.addView(this, swipeRefreshLayout)
        return scrollView ?: observableScrollView()
    }

    /** 注文入力欄本体 */
    abstract fun ViewManager.layoutAdditionalForm()

    /**
     * Title row with a help link, followed by the general contract type segment selector; shared
     * by the margin position screens (receipt, delivery).
     */
    fun ViewManager.layoutGeneralContractType(generalContractSelect: EnumSelectViewModel<GeneralContractType>) {
        // When there is no fragment UI context, the help link has no owner, so nothing is built
        // and nothing is added.
        val fragmentUiContext = fragmentUi ?: return

        val container = LgView(AnkoInternals.contextOf(this))
        ViewStyler.of(container).setStyleable(true)
        container.applyStyle(null)

        val row = FlexRowView(AnkoInternals.contextOf(container))
        ViewStyler.of(row).setStyleable(true)
        row.applyStyle(null)

        val titleContainer = FlexRowView(AnkoInternals.contextOf(row))
        ViewStyler.of(titleContainer).setStyleable(true)
        titleContainer.applyStyle(OrderViewStyle.titleContainerStyle)
        titleContainer.applyClass("items-center")
        // The zero top margin keeps the title block aligned with the top of the segment beside it.
        titleContainer.setMarginTop(DimensionUtils.dpToPx(titleContainer.context, 0))

        val title = titleContainer.context.getString(R.string.margin_order_general_contract_type)
        val titleLabelStyle = OrderViewStyle.titleLabelStyle
        // The title combines the base, primary colour and bold label rules, with
        // OrderViewStyle.titleLabelStyle merged last.
        val labelRule = mergeRules(LabelStyle.base, LabelStyle.primaryColor, LabelStyle.bold, titleLabelStyle)
        val titleLabel = AppCompatTextView(AnkoInternals.contextOf(titleContainer))
        ViewStyler.of(titleLabel).setStyleable(true)
        titleLabel.applyStyle(labelRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        // The fixed 74dp width and 16pt font keep the title column the same width regardless of
        // text length.
        titleLabel.mergeStyle {
            titleLabel.applyTextStyle(true)
            setFontSize(16)
            setWidth(DimensionUtils.dpToPx(titleLabel.context, 74))
        }
        AnkoInternals.addView(titleContainer, titleLabel)

        // The help icon opens a fixed ExternalUrl constant through the owner's URL opener, rather
        // than taking a URL from the caller.
        titleContainer.helpIcon {
            createUrlOpener(fragmentUiContext.owner).openExternalUrl(ExternalUrl.URL_NOMURA_GENERAL_CONTRACT_TYPE_HELP)
        }
        AnkoInternals.addView(row, titleContainer)

        val selectContainer = LgView(AnkoInternals.contextOf(row))
        ViewStyler.of(selectContainer).setStyleable(true)
        selectContainer.applyStyle(null)
        // Flex grow plus shrink 1 lets the segment fill the width beside the title and shrink when
        // space is tight. The 16dp right padding keeps it off the screen edge.
        selectContainer.setFlexGrow()
        selectContainer.mergeStyle {
            setFlexShrink(1f)
        }
        selectContainer.setPaddingRight(DimensionUtils.dpToPx(selectContainer.context, 16))
        // The segment binds to the generalContractSelect passed in by the caller, not to a
        // selection held by the view model.
        selectContainer.layoutWithSingleSelectItem(generalContractSelect) {
            val model = generalContractSelect
            val segment = SegmentPresenter(AnkoInternals.contextOf(this), SegmentUI(model))
            ViewStyler.of(segment).setStyleable(true)
            segment.applyStyle(null)
            AnkoInternals.addView(this, segment)
            segment
        }
        AnkoInternals.addView(row, selectContainer)

        AnkoInternals.addView(container, row)
        // A spacer goes below the row inside the container, matching the expiration type row.
        container.layoutSpace()
        AnkoInternals.addView(this, container)
    }
}
